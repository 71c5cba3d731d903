// Stand-in for Play Billing's purchases-updated broadcast receiver: it takes the purchase results
// that the store's buy intent sends and hands them to the app's PurchasesUpdatedListener.
package z1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

public class d_2 extends BroadcastReceiver {
    /** The app's listener. */
    public final PurchasesUpdatedListener b;
    private final Context context;
    private boolean registered;

    public d_2(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.b = listener;
        IntentFilter filter = new IntentFilter(BillingStore.PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    /** Stops taking purchase updates. */
    public synchronized void a() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        f_2 result = c_2.result(intent.getExtras());
        List<Purchase> purchases = null;
        String data = intent.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            if (data != null) purchases = Collections.singletonList(new Purchase(data));
        } catch (JSONException ex) {
            result = c_2.error(ex);
        }
        b.onPurchasesUpdated(result, purchases);
    }
}

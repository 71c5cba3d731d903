// Stand-in for Play Billing's BillingClient. It connects at once to the in-process store stand-in
// (BillingStore, no network), queries products and owned purchases there, and hands purchase
// results to the purchases-updated listener.
package z1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;
    /** The library version sent with each buy. */
    public String b = "stand-in";
    /** The main-thread handler. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** The receiver of purchase updates. */
    public final d_2 d;
    public final Context e;
    /** The store, while connected. */
    public BillingStore f;
    /** The store connection. */
    public t_2 g;
    /** Features the store supports: subscriptions, extra buy params, API 9, offer id tokens, API 15,
     *  multi-item purchases, ProductDetails, pending purchases enabled, alternative billing. */
    public boolean h, j, k, m, n, o, p, q, r;
    /** Runs the calls to the store. */
    public ExecutorService s;

    public c_2(Context context, PurchasesUpdatedListener listener) {
        e = context.getApplicationContext();
        d = new d_2(e, listener);
    }

    /** True while connected to the store. */
    public boolean d() {
        return a == 2 && f != null && g != null;
    }

    /** Gives a result with no purchases to the purchases-updated listener. */
    public void j(f_2 result) {
        d.b.onPurchasesUpdated(result, null);
    }

    /** Runs the task on s; if it is not done after timeoutMs, cancels it and runs onTimeout on the handler. */
    public Future<?> m(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        if (s == null) {
            s = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "BillingClient");
                thread.setDaemon(true);
                return thread;
            });
        }
        Future<?> future = s.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true) && onTimeout != null) onTimeout.run();
        }, timeoutMs);
        return future;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (d()) {
            listener.onBillingSetupFinished(new f_2());
            return;
        }
        a = 1;
        g = new t_2(this, listener);
        // The store lives in this process, so it answers at once, with no binding.
        g.onServiceConnected(null, null);
    }

    /** Asks the store for the products; the answer comes on the main thread. */
    public void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsResponseListener listener) {
        BillingStore store = f;
        if (!d()) {
            listener.onSkuDetailsResponse(u_2.l, null);
            return;
        }
        c.post(() -> {
            Bundle answer = store.getSkuDetails(type, skus);
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String json : answer.getStringArrayList("DETAILS_LIST")) details.add(new SkuDetails(json));
            } catch (JSONException ex) {
                listener.onSkuDetailsResponse(error(ex), null);
                return;
            }
            listener.onSkuDetailsResponse(result(answer), details);
        });
    }

    /** Asks the store for the owned purchases; the answer comes on the main thread. */
    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        BillingStore store = f;
        if (!d()) {
            listener.onQueryPurchasesResponse(u_2.l, new ArrayList<>());
            return;
        }
        c.post(() -> {
            Bundle answer = store.getPurchases(type);
            List<Purchase> purchases = new ArrayList<>();
            try {
                for (String json : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) purchases.add(new Purchase(json));
            } catch (JSONException ex) {
                listener.onQueryPurchasesResponse(error(ex), new ArrayList<>());
                return;
            }
            listener.onQueryPurchasesResponse(result(answer), purchases);
        });
    }

    static f_2 result(Bundle answer) {
        f_2 result = new f_2();
        result.a = u3.i_2.a(answer, "BillingClient");
        result.b = u3.i_2.d(answer, "BillingClient");
        return result;
    }

    static f_2 error(Exception ex) {
        f_2 result = new f_2();
        result.a = 6;
        result.b = "Got an exception trying to decode the answer: " + ex.getMessage();
        return result;
    }
}

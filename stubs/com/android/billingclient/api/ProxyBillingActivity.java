// Stand-in for Play Billing's ProxyBillingActivity: it runs the store's buy intent (BUY_INTENT), whose
// answer reaches the billing client as a purchases-updated broadcast, and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            if (buyIntent != null) buyIntent.send();
        } catch (PendingIntent.CanceledException e) {
            u3.i_2.g("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
        }
        finish();
    }
}

// Stand-in for Play Billing's BillingClientStateListener: the end of a connection attempt, and its loss.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(z1.f_2 result);

    void onBillingServiceDisconnected();
}

// Stand-in for Play Billing's PurchasesUpdatedListener: purchase results, from a flow or the store.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(z1.f_2 result, List<Purchase> purchases);
}

// Stand-in for Play Billing's PurchasesResponseListener: the answer to an owned-purchases query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(z1.f_2 result, List<Purchase> purchases);
}

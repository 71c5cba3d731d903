// Stand-in for Play Billing's SkuDetailsResponseListener: the answer to a product query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(z1.f_2 result, List<SkuDetails> skuDetails);
}

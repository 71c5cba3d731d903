// Stand-in for Play Billing's SkuDetails: one product as the store describes it in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The product's JSON, as the store sent it. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return b.optString("productId");
    }

    /** The product type: "inapp" or "subs". */
    public String b() {
        return b.optString("type");
    }

    /** The package the product belongs to. */
    public String c() {
        return b.optString("packageName");
    }
}

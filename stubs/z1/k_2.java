// Stand-in for Play Billing's task that asks the store for the buy Bundle with extra params
// (RESPONSE_CODE, DEBUG_MESSAGE, BUY_INTENT). The store stand-in needs only the product and its type.
package z1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class k_2 implements Callable<Bundle> {
    private final c_2 client;
    private final String sku;
    private final String skuType;

    public k_2(c_2 client, int apiVersion, String sku, String skuType, e_2 params, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.f.getBuyIntent(sku, skuType);
    }
}

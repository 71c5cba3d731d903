// Stand-in for Play Billing's task that asks the store for the plain buy Bundle (RESPONSE_CODE,
// DEBUG_MESSAGE, BUY_INTENT) of one product.
package z1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class l_2 implements Callable<Bundle> {
    private final c_2 client;
    private final String sku;
    private final String skuType;

    public l_2(c_2 client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.f.getBuyIntent(sku, skuType);
    }
}

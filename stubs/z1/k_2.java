// Stand-in for Play Billing's task that asks the store for the buy Bundle with extra params
// (RESPONSE_CODE, DEBUG_MESSAGE, BUY_INTENT). The store stand-in needs only the product and its type,
// so it asks as the plain task (l_2) does.
package z1;

import android.os.Bundle;

public class k_2 extends l_2 {

    public k_2(c_2 client, int apiVersion, String sku, String skuType, e_2 params, Bundle extras) {
        super(client, sku, skuType);
    }
}

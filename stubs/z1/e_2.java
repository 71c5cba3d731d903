// Stand-in for Play Billing's BillingFlowParams: the parameters of one purchase flow.
package z1;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class e_2 {
    /** True when the flow carries extra params (the first product names its package). */
    public boolean a;
    /** The obfuscated account id. */
    public String b;
    /** The obfuscated profile id. */
    public String c;
    /** The subscription update params. */
    public b_2 d;
    /** The product details params. */
    public u3.u_2<?> e;
    /** The products to buy. */
    public ArrayList<SkuDetails> f;
    /** Whether the offer is personalized by the developer. */
    public boolean g;

    /** Stand-in for BillingFlowParams.ProductDetailsParams. */
    public static class a_2 {
    }

    /** Stand-in for BillingFlowParams.SubscriptionUpdateParams: the old purchase token and the proration mode. */
    public static class b_2 {
        public String a;
        public int b;
    }
}

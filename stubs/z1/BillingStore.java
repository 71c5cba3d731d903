// Stand-in for the Play Store's in-app billing service, which the client holds while connected
// (c_2.f). It runs in this process, with no network. Its catalogue is the one in-app product
// "unlock_key". It answers every buy unpaid (USER_CANCELED) unless a test's own call, grant(),
// has paid for that product; a paid buy answers with a BUY_INTENT and is owned from then on.
package z1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingStore {
    static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    private static final String PRODUCT = "unlock_key";

    private final Context context;
    private final Set<String> paid = new HashSet<>();
    private final ArrayList<String> owned = new ArrayList<>();

    public BillingStore(Context context) {
        this.context = context;
    }

    /** A test's own call: the next buy of the product is paid. */
    public synchronized void grant(String sku) {
        paid.add(sku);
    }

    /** The catalogue entries (JSON) of the asked products of the given type, in DETAILS_LIST. */
    public synchronized Bundle getSkuDetails(String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (PRODUCT.equals(sku) && "inapp".equals(type)) {
                details.add(json("productId", sku, "type", type, "packageName", context.getPackageName(), "title", "Unlock"));
            }
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The owned purchases (JSON) of the given type, in INAPP_PURCHASE_DATA_LIST. */
    public synchronized Bundle getPurchases(String type) {
        Bundle answer = answer(0, "");
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<>());
        return answer;
    }

    /** The buy Bundle: RESPONSE_CODE, DEBUG_MESSAGE and, when paid, BUY_INTENT. */
    public synchronized Bundle getBuyIntent(String sku, String type) {
        if (!PRODUCT.equals(sku) || !"inapp".equals(type)) {
            return answer(4, "Item is not available for purchase.");
        }
        for (String purchase : owned) {
            if (purchase.contains("\"" + sku + "\"")) return answer(7, "Item is already owned.");
        }
        if (!paid.remove(sku)) {
            return answer(1, "The purchase was not paid.");
        }
        String purchase = json("orderId", UUID.randomUUID().toString(), "packageName", context.getPackageName(),
                "productIds", new JSONArray().put(sku), "purchaseTime", System.currentTimeMillis(),
                "purchaseState", 1, "purchaseToken", UUID.randomUUID().toString());
        owned.add(purchase);
        Intent done = new Intent(PURCHASES_UPDATED).setPackage(context.getPackageName())
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase);
        Bundle answer = answer(0, "");
        answer.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, done,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    private static Bundle answer(int code, String message) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}

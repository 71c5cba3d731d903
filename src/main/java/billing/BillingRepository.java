/*
 * Billing state is kept in three LiveData fields, and asynchronous billing callbacks fill them
 * through postValue, which hands each value to the main thread for observers. initialize must run
 * first, since it creates billingClient, which every later query uses. A successful setup starts a
 * product query and a purchase query. Each successful purchase update repeats the purchase query.
 */
package billing;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z1.c_2;
import z1.f_2;

/**
 * The app's billing state: the products on sale, their details by id, and the owned purchases.
 * It connects the billing client, queries "unlock_key" (in-app) and the owned purchases, and
 * queries the owned purchases again after each successful purchase update.
 */
public class BillingRepository implements PurchasesUpdatedListener, BillingClientStateListener {

    public static BillingRepository instance;

    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    public final MutableLiveData<List<SkuDetails>> productList = new MutableLiveData<>();
    public final MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();

    /**
     * Null until initialize runs; the setup callback and queryPurchases both dereference it.
     */
    public c_2 billingClient;

    private final Application application;

    public BillingRepository(Application application) {
        this.application = application;
    }

    public void initialize() {
        billingClient = new c_2(application, this);
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(f_2 result) {
        // Any nonzero result.a stops here, so neither query runs and no retry follows from this
        // method.
        if (result.a != 0) {
            Log.w("Billing", "Billing setup failed: " + result.a + " " + result.b);
            return;
        }
        billingClient.querySkuDetailsAsync("inapp", Collections.singletonList("unlock_key"), (skuResult, details) -> {
            if (skuResult.a != 0 || details == null) {
                Log.w("Billing", "Product query failed: " + skuResult.a + " " + skuResult.b);
                return;
            }
            // Rebuilt from scratch on each answer and keyed by skuDetails.a(); if two details
            // share a key, the later one replaces the earlier.
            Map<String, SkuDetails> byId = new HashMap<>();
            for (SkuDetails skuDetails : details) {
                byId.put(skuDetails.a(), skuDetails);
            }
            skuDetailsLiveData.postValue(byId);
            productList.postValue(details);
        });
        // Starts right after the product query is sent rather than after its answer, so the two
        // callbacks may arrive in either order.
        queryPurchases();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; billingClient stays as it is and no reconnect is started here.
        Log.w("Billing", "Billing service disconnected.");
    }

    @Override
    public void onPurchasesUpdated(f_2 result, List<Purchase> updated) {
        if (result.a == 0) {
            // The updated list is ignored; purchases is replaced with whatever the full
            // owned-purchases query returns.
            queryPurchases();
        } else {
            Log.w("Billing", "Purchase not made: " + result.a + " " + result.b);
        }
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync("inapp", (result, owned) -> {
            // On failure purchases keeps its previous value, which is null if no query has
            // succeeded yet.
            if (result.a == 0) {
                purchases.postValue(owned);
            } else {
                Log.w("Billing", "Purchases query failed: " + result.a + " " + result.b);
            }
        });
    }
}

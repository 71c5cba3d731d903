/*
 * Starts an in-app purchase of the "unlock_key" item when the preference is clicked. It looks up
 * SkuDetails from the activity's appComponent.skuDetailsLiveData and builds a z1.e_2
 * flow-parameter object around it. It then checks capability flags on the z1.c_2 billing client,
 * packs a Bundle of request extras and runs a request task through billingClient.m with a 5000 ms
 * limit. A successful response's BUY_INTENT is handed to ProxyBillingActivity, while capability,
 * response-code and exception failures report a result object through billingClient.j and stop.
 * Whenever onPreferenceClick returns, it returns true.
 */
package app.listener;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.Preference;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.zalnovia.byvoicelite.activity.OthersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BuyClickListener implements Preference.OnPreferenceClickListener {

    private final OthersActivity.OthersFragment fragment;

    public BuyClickListener(OthersActivity.OthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Throws ClassCastException unless fragment.getActivity() is an OthersActivity.
        OthersActivity activity = (OthersActivity) fragment.getActivity();

        SkuDetails skuDetails;
        // A null map from skuDetailsLiveData, or a map without "unlock_key", leaves skuDetails
        // null, which is logged under the "Billing" tag and ends the click without any purchase.
        skuDetails = (activity.appComponent.skuDetailsLiveData.getValue() != null) ? activity.appComponent.skuDetailsLiveData.getValue().get("unlock_key") : null;
        if(skuDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return true;
        }

        // Launch the purchase flow with the given SkuDetails
        ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>();
        skuDetailsArrayList.add(skuDetails);

        // Build the billing flow parameters
        boolean hasSkuDetails = !skuDetailsArrayList.isEmpty();
        if(!hasSkuDetails)
            throw new IllegalArgumentException("Details of the products must be provided.");
        if(!hasSkuDetails)
            throw null;
        if(skuDetailsArrayList.contains(null))
            throw new IllegalArgumentException("SKU cannot be null.");
        // With more than one SKU, every entry must match the first one's b() and c() values,
        // unless either that entry or the first has type "play_pass_subs"; the list built above
        // holds one SKU, so these loops do not run.
        if(skuDetailsArrayList.size() > 1) {
            SkuDetails firstDetails = skuDetailsArrayList.get(0);
            String firstType = firstDetails.b();
            int size = skuDetailsArrayList.size();
            for(int i = 0; i < size; i++) {
                SkuDetails details = skuDetailsArrayList.get(i);
                if(!firstType.equals("play_pass_subs") && !details.b().equals("play_pass_subs") && !firstType.equals(details.b()))
                    throw new IllegalArgumentException("SKUs should have the same type.");
            }
            String firstPackageName = firstDetails.c();
            int packageCheckSize = skuDetailsArrayList.size();
            for(int i = 0; i < packageCheckSize; i++) {
                SkuDetails details = skuDetailsArrayList.get(i);
                if(!firstType.equals("play_pass_subs") && !details.b().equals("play_pass_subs") && !firstPackageName.equals(details.c()))
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
            }
        }
        z1.e_2 flowParams = new z1.e_2();
        // a is true when the first SKU's c() is non-empty; for example, a non-empty c() alone
        // makes the extra-params check below require billingClient.j.
        flowParams.a = hasSkuDetails && !skuDetailsArrayList.get(0).c().isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if(hasOldSku && hasExternalTransactionId)
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        // The update params carry a null a and a b of 0; b is read later as prorationMode, and 0
        // keeps it out of both the extra-params check and the Bundle.
        z1.e_2.b_2 updateParams = new z1.e_2.b_2();
        updateParams.a = null;
        updateParams.b = 0;
        flowParams.d = updateParams;
        flowParams.f = new ArrayList<>(skuDetailsArrayList);
        flowParams.g = false;
        // e serves below as the product-details list: its first element becomes
        // firstProductParams, and whether it is empty decides the ProductDetails check and the API
        // version.
        flowParams.e = u3.b_2.v;

        z1.c_2 billingClient = (z1.c_2) activity.appComponent.billingClient;
        // If d() is false, the client reports z1.u_2.l through j and nothing else runs.
        if(!billingClient.d()) {
            billingClient.j(z1.u_2.l);
            return true;
        }

        // Copies f into a fresh list; its first entry supplies the sku and skuType passed to the
        // request task, and the rest become additionalSkus.
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.addAll(flowParams.f);
        u3.u_2 productDetailsParamsList = flowParams.e;
        Iterator<SkuDetails> iterator = skuDetailsList.iterator();
        SkuDetails firstSkuDetails = iterator.hasNext() ? iterator.next() : null;
        u3.s_2 productIterator = (u3.s_2) productDetailsParamsList.iterator();
        z1.e_2.a_2 firstProductParams = (z1.e_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
        if(firstSkuDetails == null) {
            Objects.requireNonNull(firstProductParams);
            throw null;
        }
        String sku = firstSkuDetails.a();
        String skuType = firstSkuDetails.b();
        // Capability checks run in order, each ending the click with its own z1.u_2 result:
        // subscriptions need h, any extra params need j, several SKUs need o, and a non-empty
        // product list needs p.
        if(skuType.equals("subs") && !billingClient.h) {
            u3.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
            billingClient.j(z1.u_2.n);
            return true;
        }
        // For a single SKU with a non-empty c(), flowParams.a alone trips this check when j is
        // false, so z1.u_2.h is reported.
        if((flowParams.b != null || flowParams.c != null || flowParams.d.b != 0 || flowParams.a || flowParams.g) && !billingClient.j) {
            u3.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingClient.j(z1.u_2.h);
            return true;
        }
        if(skuDetailsList.size() > 1 && !billingClient.o) {
            u3.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
            billingClient.j(z1.u_2.o);
            return true;
        }
        if(!productDetailsParamsList.isEmpty() && !billingClient.p) {
            u3.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
            billingClient.j(z1.u_2.q);
            return true;
        }

        Future<?> future;
        // When j is true, a full Bundle is built and sent with z1.k_2; otherwise z1.l_2 gets only
        // sku and skuType and no Bundle exists.
        if(billingClient.j) {
            boolean supportsPendingPurchases = billingClient.k;
            boolean pendingPurchasesEnabled = billingClient.q;
            boolean alternativeBillingEnabled = billingClient.r;
            String libraryVersion = billingClient.b;
            // The Bundle always carries playBillingLibraryVersion from billingClient.b; the other
            // keys are added only when their value is set, non-empty or non-zero.
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", libraryVersion);
            int prorationMode = flowParams.d.b;
            if(prorationMode != 0)
                bundle.putInt("prorationMode", prorationMode);
            if(!TextUtils.isEmpty(flowParams.b))
                bundle.putString("accountId", flowParams.b);
            if(!TextUtils.isEmpty(flowParams.c))
                bundle.putString("obfuscatedProfileId", flowParams.c);
            if(flowParams.g)
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
            if(!TextUtils.isEmpty(null))
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
            if(!TextUtils.isEmpty(flowParams.d.a))
                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
            if(!TextUtils.isEmpty(null))
                bundle.putString("oldSkuPurchaseId", null);
            if(!TextUtils.isEmpty(null))
                bundle.putString("originalExternalTransactionId", null);
            if(!TextUtils.isEmpty(null))
                bundle.putString("paymentsPurchaseParams", null);
            // enablePendingPurchases is added only when both k and q are true.
            if(supportsPendingPurchases && pendingPurchasesEnabled)
                bundle.putBoolean("enablePendingPurchases", true);
            if(alternativeBillingEnabled)
                bundle.putBoolean("enableAlternativeBilling", true);

            if(!skuDetailsList.isEmpty()) {
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                ArrayList<String> serializedDocids = new ArrayList<>();
                boolean hasOfferIdToken = false;
                boolean hasOfferId = false;
                boolean hasOfferType = false;
                boolean hasSerializedDocid = false;
                // Each list gets one entry per SKU even when that entry is empty or 0, so index i
                // in every list matches SKU i; a list enters the Bundle only if its flag shows a
                // non-empty or non-zero entry. skuDetailsTokens differs: it collects only
                // non-empty tokens.
                for(SkuDetails details : skuDetailsList) {
                    if(!details.b.optString("skuDetailsToken").isEmpty())
                        skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                    String offerIdToken = details.b.optString("offerIdToken");
                    // An empty offerIdToken falls back to the offer_id_token field.
                    if(offerIdToken.isEmpty())
                        offerIdToken = details.b.optString("offer_id_token");
                    String offerId = details.b.optString("offer_id");
                    int offerType = details.b.optInt("offer_type");
                    String serializedDocid = details.b.optString("serializedDocid");
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferId |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    hasOfferType |= offerType != 0;
                    hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                    serializedDocids.add(serializedDocid);
                }
                if(!skuDetailsTokens.isEmpty())
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                if(hasOfferIdToken)
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                if(hasOfferId)
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                if(hasOfferType)
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                if(hasSerializedDocid)
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                // Entries from index 1 on go into additionalSkus and additionalSkuTypes, since the
                // first SKU travels separately as sku and skuType; with 3 SKUs each list gets 2
                // entries.
                if(skuDetailsList.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                    for(int i = 1; i < skuDetailsList.size(); i++) {
                        additionalSkus.add(skuDetailsList.get(i).a());
                        additionalSkuTypes.add(skuDetailsList.get(i).b());
                    }
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            } else {
                ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                if(productDetailsParamsList.size() > 0) {
                    Objects.requireNonNull((z1.e_2.a_2) productDetailsParamsList.get(0));
                    throw null;
                }
                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                if(!skuDetailsTokens.isEmpty())
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                if(!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            }
            // An offer-id token list in the Bundle requires m; without it the client reports
            // z1.u_2.p and stops.
            if(bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                billingClient.j(z1.u_2.p);
                return true;
            }
            boolean hasSkuPackageName;
            // hasSkuPackageName records whether the first SKU's c() was non-empty and added as
            // skuPackageName; it feeds the API version choice below.
            if(!TextUtils.isEmpty(firstSkuDetails.c())) {
                bundle.putString("skuPackageName", firstSkuDetails.c());
                hasSkuPackageName = true;
            } else {
                if(firstProductParams != null)
                    throw null;
                hasSkuPackageName = false;
            }
            if(!TextUtils.isEmpty(null))
                bundle.putString("accountName", null);
            // A PROXY_PACKAGE extra on the activity's launching intent is copied as proxyPackage,
            // with its versionName looked up through billingClient.e's PackageManager; a package
            // that is not installed yields the text "package not found".
            Intent activityIntent = activity.getIntent();
            if(activityIntent == null) {
                u3.i_2.f("BillingClient", "Activity's intent is null.");
            } else if(!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                bundle.putString("proxyPackage", proxyPackage);
                try {
                    bundle.putString("proxyPackageVersion",
                            billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                } catch(PackageManager.NameNotFoundException e) {
                    bundle.putString("proxyPackageVersion", "package not found");
                }
            }
            // Takes the first case that holds: 17 when p is set and the product list is non-empty,
            // 15 when n is set and a package name was added, 9 when k is set, otherwise 6; for
            // example p false, n true and a package name present gives 15.
            int apiVersion = billingClient.p && !productDetailsParamsList.isEmpty() ? 17 : billingClient.n && hasSkuPackageName ? 15 : billingClient.k ? 9 : 6;
            // The task goes to billingClient.m with 5000L and billingClient.c; the wait below uses
            // the same 5000 ms.
            future = billingClient.m(new z1.k_2(billingClient, apiVersion, sku, skuType, flowParams, bundle), 5000L, null, billingClient.c);
        } else {
            future = billingClient.m(new z1.l_2(billingClient, sku, skuType), 5000L, null, billingClient.c);
        }

        try {
            // future.get blocks the calling thread for up to 5000 ms before the returned Bundle is
            // read.
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = u3.i_2.a(buyIntentBundle, "BillingClient");
            String debugMessage = u3.i_2.d(buyIntentBundle, "BillingClient");
            // A non-zero responseCode is wrapped with debugMessage in a z1.f_2 and reported
            // through j instead of starting a purchase screen.
            if(responseCode != 0) {
                u3.i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                z1.f_2 billingResult = new z1.f_2();
                billingResult.a = responseCode;
                billingResult.b = debugMessage;
                billingClient.j(billingResult);
                return true;
            }
            // Only response code 0 reaches here: the BUY_INTENT PendingIntent from the Bundle is
            // passed to ProxyBillingActivity, started from the activity.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch(TimeoutException | CancellationException e) {
            u3.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
            billingClient.j(z1.u_2.m);
        } catch(Exception e) {
            u3.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
            billingClient.j(z1.u_2.l);
        }

        // Returning true consumes the click whatever the purchase outcome.
        return true;
    }

}

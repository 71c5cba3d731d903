/*
 * Loads and keeps one app-open ad for an application and tracks which activity is resumed.
 * Building the object registers it for activity lifecycle callbacks. loadAd does nothing while a
 * cached ad is under four hours old; otherwise it builds a remote loader from the client
 * registry's factory and starts a load that reports back through this object. onLoaded stores the
 * ad and its load time for isAdValid to check. DelegatingAdCallback clears the ad after a
 * dismissal and calls loadAd again. A RemoteException during loading is logged and not rethrown.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import checks.Checks;

import java.util.Objects;

import adsdk.LoadError;
import adsdk.LoadRequest;

import adclient.ClientFactory;
import adclient.ClientRegistry;
import adclient.LoadCallbackAdapter;
import adclient.LoadOptions;
import adclient.LoaderBuilder;
import adclient.MediationAdapterFactory;
import adclient.RemoteLoader;
import adclient.RequestConverter;
import adclient.RequestParams;
import adclient.SizeSpec;

import adlog.AdLogger;

import appopen.OpenAd;

public class AppOpenAdLoader extends OpenAd.LoadCallback implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final LoadRequest adRequest;
    public final String adUnitId;
    /**
     * This stays null until the first successful load, and is null again after a dismissal.
     */
    public OpenAd ad;
    public boolean showingAd = false;
    /**
     * Holds the most recently resumed activity, or null once that activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds of the last successful load, and 0 before any load.
     */
    public long loadTime = 0;

    public static class LoadParams {

        public final Application application;
        public final String adUnitId;
        /**
         * Each params object starts with a default request built from an empty builder.
         */
        public LoadRequest request = new LoadRequest(new LoadRequest.Builder());

        public LoadParams(Application application, String adUnitId) {
            this.application = application;
            this.adUnitId = adUnitId;
        }
    }

    public AppOpenAdLoader(LoadParams args, DelegatingAdCallback callback) {

        this.application = args.application;
        this.adUnitId = args.adUnitId;
        this.adRequest = args.request;

        // Registering here is what lets resumed and destroyed activities update currentActivity.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onLoaded(OpenAd appOpenAd) {
        // The time is taken on arrival, so the age check counts from the load, not from the
        // request.
        loadTime = System.currentTimeMillis();
        this.ad = appOpenAd;
    }

    @Override
    public void onLoadFailed(LoadError loadAdError) {

    }

    public final void loadAd() {

        // For example, an ad loaded an hour ago is still valid, so no new request is made.
        if (isAdValid()) return;

        Application context = application;
        String adUnitId = this.adUnitId;
        LoadRequest adRequest = this.adRequest;

        // All three inputs are checked before any loader is built.
        Checks.notNull(context, "Context cannot be null.");
        Checks.notNull(adUnitId, "adUnitId cannot be null.");
        Checks.notNull(adRequest, "AdRequest cannot be null.");
        RequestParams requestParams = adRequest.params;
        MediationAdapterFactory adapterFactory = new MediationAdapterFactory();
        RequestConverter converter = RequestConverter.instance;
        try {

            SizeSpec sizeSpec = SizeSpec.create();

            ClientFactory clientFactory = ClientRegistry.instance.factory;
            // A registry without a factory throws NullPointerException here, and the
            // RemoteException catch below does not handle it.
            Objects.requireNonNull(clientFactory);
            RemoteLoader loader = (RemoteLoader) new LoaderBuilder(clientFactory, context, sizeSpec, adUnitId, adapterFactory).build(context, false);
            final LoadOptions options = new LoadOptions(1);
            // With a null loader nothing is requested and no load callback will arrive.
            if (loader != null) {

                loader.setOptions(options);
                loader.setCallback(new LoadCallbackAdapter(this, adUnitId));
                loader.load(converter.convert(context, requestParams));
            }
        }
        catch (RemoteException e) {
            // If building, configuring or starting the loader throws, the error is logged and any
            // existing ad is left unchanged.
            AdLogger.error("#007 Could not call remote method.", e);
        }
    }

    // a loaded ad is reused for up to four hours
    public final boolean isAdValid() {
        // 14400000 ms is 4 h. An ad at exactly 4 h of age is still valid, because the check is
        // strictly greater; at 4 h plus 1 ms it is not.
        return ad != null && !(System.currentTimeMillis() - loadTime > 14400000L);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The field is cleared only when the destroyed activity is the tracked one, so a newer
        // resumed activity is kept.
        if (currentActivity == activity) currentActivity = null;
    }
}

// Stand-in for the Mobile Ads SDK's adapter that hands a loader's result to an app-open load callback.
package adclient;

import adsdk.LoadError;
import appopen.OpenAd;

public class LoadCallbackAdapter {

    public final OpenAd.LoadCallback callback;
    public final String adUnitId;

    public LoadCallbackAdapter(OpenAd.LoadCallback callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    public void onLoaded(OpenAd ad) {
        if (callback != null) callback.onLoaded(ad);
    }

    public void onLoadFailed(LoadError error) {
        if (callback != null) callback.onLoadFailed(error);
    }
}

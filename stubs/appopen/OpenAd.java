// Stand-in for the Mobile Ads SDK's app-open ad: a(callback) sets what it reports, b(activity) shows it.
// The blank stand-in reports shown at once and dismissed on the next turn of the main thread.
package appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adsdk.ContentCallback;
import adsdk.LoadError;

public class OpenAd {

    public abstract static class LoadCallback {
        public void onLoaded(OpenAd ad) {
        }

        public void onLoadFailed(LoadError error) {
        }
    }

    public final String adUnitId;
    public ContentCallback callback;

    public OpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(ContentCallback callback) {
        this.callback = callback;
    }

    public void b(Activity activity) {
        final ContentCallback shown = callback;
        if (shown == null) return;
        shown.onAdShown();
        new Handler(Looper.getMainLooper()).post(shown::onAdDismissed);
    }
}

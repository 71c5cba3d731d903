package util;

import adsdk.ContentCallback;
import adsdk.ShowError;

public class DelegatingAdCallback extends ContentCallback {

    public final AppOpenAdLoader owner;
    public final ContentCallback delegate;

    public DelegatingAdCallback(AppOpenAdLoader owner, ContentCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onAdShown() {

        if (delegate != null) delegate.onAdShown();
        // The owner's showingAd flag stays true from the moment an ad is shown until it is
        // dismissed.
        owner.showingAd = true;
    }

    @Override
    public void onAdFailed(ShowError error) {

        if (delegate != null) delegate.onAdFailed(error);
    }

    @Override
    public void onAdDismissed() {

        // The delegate is optional.
        if (delegate != null) delegate.onAdDismissed();

        // Dropping the ad makes isAdValid false, so loadAd below starts a fresh request.
        owner.showingAd = false;
        owner.ad = null;

        owner.loadAd();

    }

}

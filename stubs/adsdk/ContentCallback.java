// Stand-in for the Mobile Ads SDK's full-screen content callback: what a shown ad reports.
package adsdk;

public abstract class ContentCallback {

    public void onAdShown() {
    }

    public void onAdFailed(ShowError error) {
    }

    public void onAdDismissed() {
    }
}

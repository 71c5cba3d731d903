/*
 * Each callback reads preference.statusText afresh and does nothing while it is null, so a load
 * result that arrives before the row's text view is set is not shown.
 */
package ads;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.ui.MyPreferenceAds;

import adsdk.LoadError;

import com.google.android.gms.ads.AdListener;

/**
 * Shows in the ad row's status text whether its banner loaded.
 */
public class PreferenceAdListener extends AdListener {

    private final MyPreferenceAds preference;

    public PreferenceAdListener(MyPreferenceAds preference) {
        this.preference = preference;
    }

    @Override
    public void onAdLoaded() {
        // Nothing resets the text later, so it keeps whichever outcome was reported last.
        if (preference.statusText != null) preference.statusText.setText(R.string.ads_loaded);
    }

    @Override
    public void onAdFailedToLoad(LoadError error) {
        if (preference.statusText != null) preference.statusText.setText(R.string.ads_failed);
    }
}

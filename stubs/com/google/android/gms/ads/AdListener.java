// Stand-in for the Mobile Ads SDK's banner listener: told whether a banner loaded.
package com.google.android.gms.ads;

import adsdk.LoadError;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadError error) {
    }
}

// Stand-in for the Mobile Ads SDK's banner view. No network: loadAd(request) loads a blank ad at once (a plain
// solid view with the word "Ad") and tells the listener through the view's own queue, which runs once the
// view is attached to a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import adsdk.LoadError;

public class AdView extends FrameLayout {

    public String adUnitId;
    public AdListener listener;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        if (adUnitId == null || adSize == null) {
            post(() -> {
                if (listener != null) listener.onAdFailedToLoad(new LoadError(1, "The ad size and ad unit ID must be set before loadAd is called."));
            });
            return;
        }
        TextView blank = new TextView(getContext());
        blank.setText("Ad");
        blank.setGravity(Gravity.CENTER);
        blank.setBackgroundColor(Color.LTGRAY);
        addView(blank, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}

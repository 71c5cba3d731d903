/*
 * Settings-list row that hosts a banner ad. loadAd builds an AdView on the given activity, sized
 * by AppHelper.getAdSize and with a PreferenceAdListener tied to this row, and starts the request.
 * onBindViewHolder then puts that view into the row's R.id.ads_container and sets both the row and
 * the container to the ad's height. loadAd must run before a bind for the ad to appear, since a
 * bind with no adView does nothing.
 */
package com.zalnovia.byvoicelite.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovia.byvoicelite.R;

import ads.PreferenceAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import util.AppHelper;

import androidx.preference.PreferenceViewHolder;

public class MyPreferenceAds extends Preference {
    public AdView adView;
    public boolean adsLoaded = false;
    public Activity activity;
    public TextView statusText;

    public MyPreferenceAds(Context context) {
        super(context);
    }

    /**
     * The activity must be stored here before onBindViewHolder runs, since it sizes the row from this.activity.
     */
    public void loadAd(Activity activity, String adUnitName) {
        this.activity = activity;
        // The AdView is created with the activity passed in, not with the preference's own
        // context.
        AdView ads = new AdView(activity);
        ads.setAdUnitId(adUnitName);
        ads.setAdListener(new PreferenceAdListener(this));
        ads.setAdSize(AppHelper.getAdSize(this.activity));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        ads.loadAd(adRequest);
        this.adView = ads;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // adsLoaded lets the view be attached only once; later binds leave it alone. If a bind runs
        // before loadAd, nothing is attached and adsLoaded stays false, so a later bind still adds
        // it.
        if (!this.adsLoaded && this.adView != null) {
            FrameLayout frame = holder.itemView.findViewById(R.id.ads_container);
            this.statusText = holder.itemView.findViewById(R.id.ads_status_text);
            // The row must be laid out by a RecyclerView and the container's parent must be a
            // RelativeLayout, since these casts throw ClassCastException otherwise.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The ad size's height is in dp and is converted to pixels for the layout params; the
            // same value sizes the container below.
            layoutParams.height = (int) AppHelper.dpToPx(this.activity, AppHelper.getAdSize(this.activity).getHeight());
            holder.itemView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frame.getLayoutParams();
            layoutParams2.height = (int) AppHelper.dpToPx(this.activity, AppHelper.getAdSize(this.activity).getHeight());
            frame.setLayoutParams(layoutParams2);
            frame.addView(this.adView);
            frame.invalidate();
            holder.itemView.invalidate();
            this.adsLoaded = true;
        }
    }

    public MyPreferenceAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPreferenceAds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

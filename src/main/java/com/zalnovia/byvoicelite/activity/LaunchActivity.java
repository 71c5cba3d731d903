package com.zalnovia.byvoicelite.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.listener.LaunchFinishRunnable;
import app.listener.LaunchTimer;

import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;

import util.AppHelper;
import util.AppOpenAdLoader;
import util.DelegatingAdCallback;

import adsdk.ContentCallback;

public class LaunchActivity extends androidx.appcompat.app.AppCompatActivity {


    /**
     * These flags are written from the ad callback and read to decide when to proceed to
     * MainActivity.
     */
    public boolean adShown = false;
    public boolean adDismissed = false;
    public boolean readyToProceed = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.launch_activity);

        final SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        // EXECUTE_COUNT counts launches made without an ad. It goes back to 0 only when the ad
        // callback reports a shown ad. Unlocked users never change it.
        int executeCount = preferences.getInt("EXECUTE_COUNT", 0);

        new LaunchTimer(LaunchActivity.this, 1000L, 1000L).start();

        final ByVoicelite application2 = (ByVoicelite) getApplication();
        if (!AppHelper.isUnlocked(application2)) {

            AppOpenAdLoader adManager = application2.adManager;

            // Example: counts 0 to 3 are bumped to 1 to 4 with no ad, so the fifth launch is the
            // first to try one. The count then stays at 4 until a shown ad resets it.
            if(executeCount > 3) {

                ContentCallback myAdLoaderCallback = new ContentCallback() {

                    @Override
                    public void onAdDismissed() {
                        adDismissed = true;
                        if (readyToProceed) {
                            launchMain(LaunchActivity.this);
                        }
                    }

                    @Override
                    public void onAdShown() {
                        adShown = true;
                        editor.putInt("EXECUTE_COUNT", 0);
                        editor.apply();

                    }
                };

                // Nothing starts while an ad is showing. An invalid ad only triggers a load,
                // and that ad is not shown by this call.
                if (!adManager.showingAd) {
                    if (!adManager.isAdValid()) {
                        // ad is not available right now, reload an ad now.
                        adManager.loadAd();
                    } else {

                        // ad is available now, show it.
                        DelegatingAdCallback callback = new DelegatingAdCallback(adManager, myAdLoaderCallback);
                        // The callback is attached before adManager.ad.b runs, so its events reach
                        // myAdLoaderCallback.
                        adManager.ad.a(callback);
                        adManager.ad.b(adManager.currentActivity);
                    }
                }
            } else {
                // don't show an ad
                ++executeCount;
                editor.putInt("EXECUTE_COUNT", executeCount);
                editor.apply();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Helper method for starting the MainActivity
    public static void launchMain(LaunchActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        Handler h = new Handler();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        h.postDelayed(new LaunchFinishRunnable(activity), 100L);
    }


}

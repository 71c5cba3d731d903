/*
 * Checks the launch screen's start-up. Each launch raises EXECUTE_COUNT in the default
 * preferences, and MainActivity starts only after a delay. The second test puts an ad on the
 * application's loader whose b reports shown and schedules the dismissal three seconds later. It
 * then checks that MainActivity waits for that dismissal and that the count goes back to 0.
 */
package com.zalnovia.byvoicelite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import appopen.OpenAd;
import com.zalnovia.byvoicelite.ByVoicelite;
import util.AppOpenAdLoader;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Test
    public void launchCountsUpAndOpensMainAfterTheTimer() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(launch).getInt("EXECUTE_COUNT", 0));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        // Nothing has started before the timer, and one simulated second is enough for
        // MainActivity to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen is expected to be finishing a short time after it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, launch.isFinishing());
    }

    @Test
    public void aShownAdHoldsMainUntilItClosesAndResetsTheCount() {
        // With the count preset to 4, this launch is expected to show the ad and then reset the
        // count to 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("EXECUTE_COUNT", 4).commit();
        AppOpenAdLoader loader = ((ByVoicelite) RuntimeEnvironment.getApplication()).adManager;
        loader.ad = new OpenAd("slow") {
            @Override
            public void b(Activity activity) {
                callback.onAdShown();
                new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissed, 3000);
            }
        };
        loader.loadTime = System.currentTimeMillis();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(launch).getInt("EXECUTE_COUNT", -1));
        // At two seconds the ad is still open, since its dismissal is due at three. MainActivity
        // must not have started, even though the one-second timer from the first test would have
        // fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // MainActivity is started exactly once, and the dismissal does not trigger a second start.
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }
}

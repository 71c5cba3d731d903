/*
 * These Robolectric tests cover three ad paths: the SDK start reporting to AdsInitListener, the
 * main screen's banner row, and the app-open ad that LaunchActivity handles using the
 * EXECUTE_COUNT value in default shared preferences. The third test runs several launches in
 * sequence and relies on the application's AppOpenAdLoader keeping state between them, so its
 * steps must stay in order.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.LaunchActivity;
import com.zalnovia.byvoicelite.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import appopen.OpenAd;
import o3.SettingsManager;
import util.AppHelper;
import util.AppOpenAdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void appStartRunsTheSdkStartAndTellsAdsInitListener() {
        // Relies on application startup having already run before the test body; the listener must
        // hold the very object SettingsManager.b().a() returns.
        assertTrue(SettingsManager.b().e);
        assertNotNull(AdsInitListener.INSTANCE.status);
        assertSame(SettingsManager.b().a(), AdsInitListener.INSTANCE.status);
    }

    @Test
    public void lockedMainScreenRowGetsTheLoadedBannerSizedByGetAdSize() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the pending main-looper work so the banner load and its callbacks finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        View container = main.findViewById(R.id.ads_container);
        View row = (View) container.getParent();
        // The expected height is the chosen banner height converted from dp to pixels; for
        // example, a screen narrower than 468 dp gets the 320x50 size, so 50 dp.
        int height = (int) AppHelper.dpToPx(main, AppHelper.getAdSize(main).getHeight());
        assertTrue(((android.view.ViewGroup) container).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(height, container.getLayoutParams().height);
        assertEquals(height, row.getLayoutParams().height);
        // The status text must show the loaded string, proving the banner's load callback reached
        // the row.
        assertEquals(main.getString(R.string.ads_loaded), ((TextView) row.findViewById(R.id.ads_status_text)).getText().toString());
    }

    private LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void fromTheFifthLaunchTheAppOpenAdLoadsThenShowsWhileFresh() {
        AppOpenAdLoader loader = ((ByVoicelite) RuntimeEnvironment.getApplication()).adManager;
        // With the count seeded at 3, the next launch leaves no ad, the one after loads an ad, and
        // the third shows it and resets the count to 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("EXECUTE_COUNT", 3).commit();
        launch();
        assertNull(loader.ad);
        launch();
        OpenAd first = loader.ad;
        assertTrue(loader.isAdValid());
        LaunchActivity shown = launch();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(shown).getInt("EXECUTE_COUNT", -1));
        assertTrue(shown.adDismissed);
        assertFalse(loader.showingAd);
        assertNull(shadowOf(shown).getNextStartedActivity());
        // Once shown and dismissed, the ad is replaced by a freshly loaded one, and MainActivity
        // starts only after a one-second idle.
        assertNotSame(first, loader.ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        OpenAd stale = loader.ad;
        // This moves loadTime back by 14400001 ms, which is 4 × 3600000 + 1, just past four hours,
        // so the held ad counts as stale.
        loader.loadTime -= 14400001L;
        PreferenceManager.getDefaultSharedPreferences(shown).edit().putInt("EXECUTE_COUNT", 4).commit();
        shown = launch();
        // The stale ad is not shown; a new valid one is loaded in its place.
        assertFalse(shown.adDismissed);
        assertNotSame(stale, loader.ad);
        assertTrue(loader.isAdValid());
    }
}

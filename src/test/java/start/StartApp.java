/*
 * Boots the app under Robolectric and follows the launch screen to the activity it starts. It then
 * prints the main screen's preference tree and any alert dialog that is showing, and asserts
 * nothing.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.LaunchActivity;
import com.zalnovia.byvoicelite.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: the real ByVoicelite application and LaunchActivity,
 * whose 1 s timer opens MainActivity, then prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Robolectric's paused main looper runs delayed work only when time is advanced, so idling
        // one second lets the launch timer fire; without it no activity would have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("LaunchActivity started: " + next.getComponent().getClassName());
        // Building MainActivity from the captured intent passes on whatever extras the launch
        // screen put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        System.out.println("Main screen rows:");
        // The cast assumes that the fragment in R.id.fragment is a PreferenceFragmentCompat.
        print(((PreferenceFragmentCompat) fragment).getPreferenceScreen(), "  ");
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }

    /**
     * Prints one line per preference and recurses into groups with two more spaces of indent, so a
     * group titled General that holds a Sound row with summary On prints "  General" then "
     * Sound - On". An untitled row prints its class name in parentheses.
     */
    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            String summary = preference.getSummary() == null ? "" : " - " + preference.getSummary();
            String title = preference.getTitle() == null ? "(" + preference.getClass().getSimpleName() + ")" : preference.getTitle().toString();
            System.out.println(indent + title + summary);
            if (preference instanceof PreferenceGroup) print((PreferenceGroup) preference, indent + "  ");
        }
    }
}

package tmpi3;
import static org.robolectric.Shadows.shadowOf;
import androidx.preference.*;
import com.zalnovia.byvoicelite.activity.MainActivity;
import com.zalnovia.byvoicelite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class RowsScratchTest {
    @Test public void rows() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        PreferenceScreen s = f.getPreferenceScreen();
        for (int i = 0; i < s.getPreferenceCount(); i++) {
            Preference p = s.getPreference(i);
            p.performClick();
            android.content.Intent in = shadowOf(a).getNextStartedActivity();
            System.out.println(p.getKey() + " " + p.getTitle() + " -> " + in + " ads=" + p.getClass().getSimpleName());
        }
    }
}

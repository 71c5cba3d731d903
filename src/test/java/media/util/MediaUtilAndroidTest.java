/*
 * Checks two media helpers under Robolectric: that animators played together form a set as long as
 * its longest member, and that Codec's e_3 logs a JSON object under the Ads tag and returns that
 * same object.
 */
package media.util;

import static org.junit.Assert.*;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilAndroidTest {
    @Test
    public void animatorsPlayTogetherForTheLongest() {
        ValueAnimator late = ValueAnimator.ofInt(0, 1).setDuration(200);
        late.setStartDelay(100);
        List<Animator> list = new ArrayList<>();
        list.add(late);
        list.add(ValueAnimator.ofInt(0, 1).setDuration(250));
        AnimatorSet set = new AnimatorSet();
        Helpers.playAnimatorsTogether(set, list);
        assertEquals(3, set.getChildAnimations().size());
        // The late animator ends at 100 ms delay + 200 ms = 300 ms, past the other's 250 ms, so
        // the expected extra first child lasts 300 ms and so does the whole set.
        assertEquals(300, set.getChildAnimations().get(0).getDuration());
        assertEquals(300, set.getTotalDuration());
    }

    @Test
    public void e3LogsAndReturnsItsJson() throws Exception {
        JSONObject json = new JSONObject().put("k", 1);
        // Clearing first makes index 0 this call's first line; the second line must be the object
        // printed with a two-space indent.
        ShadowLog.clear();
        assertSame(json, Codec.INSTANCE.e_3(json));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        assertEquals("Ad request signals:", logs.get(0).msg);
        assertEquals(json.toString(2), logs.get(1).msg);
    }
}

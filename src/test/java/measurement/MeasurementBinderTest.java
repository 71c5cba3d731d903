/*
 * Checks that MeasurementBinder forwards property, event and lookup calls to a MeasurementClient
 * and returns the client's values. The client runs its work through Runnable::run, on the calling
 * thread, so each call's effect can be asserted right after it.
 */
package measurement;

import static org.junit.Assert.*;

import android.os.Bundle;
import client.MeasurementClient;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementBinderTest {
    @Test
    public void passesCallsToTheClient() {
        // app-1 is the app id that getAppId is expected to return.
        MeasurementClient client = new MeasurementClient(Runnable::run, "app-1", 25);
        MeasurementBinder binder = new MeasurementBinder(client);
        Bundle p = new Bundle();
        p.putString("origin", "app");
        p.putString("name", "level");
        p.putString("value", "3");
        binder.setProperty(p);
        // The partial name le finds the level property set just before.
        assertEquals(1, binder.getProperties("app", "le").size());
        assertEquals(Collections.singletonMap("level", "3"), binder.getPropertyMap("app", null, false));
        // Clearing by name and origin leaves no properties for that origin.
        binder.clearProperty("level", "app", null);
        assertTrue(binder.getProperties("app", null).isEmpty());
        binder.logEvent("app", "open", new Bundle());
        assertEquals("open", client.events.get(0).getString("name"));
        // The binder's getters read these client fields as they are at the time of the call.
        client.cachedId = "id-7";
        client.screenClass = "Main";
        client.screenName = "home";
        assertEquals("id-7", binder.getCachedId());
        assertEquals("Main", binder.getCurrentScreenClass());
        assertEquals("home", binder.getCurrentScreenName());
        assertEquals("app-1", binder.getAppId());
    }
}

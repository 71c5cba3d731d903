/*
 * A single test runs RequestMultiplePermissions through all three of its steps with two
 * permissions: the request intent, the synchronous answer before and after both are granted, and
 * the parsing of a returned result intent.
 */
package app.permission;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.collection.SimpleArrayMap;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RequestMultiplePermissionsTest {
    /**
     * The extra key that createIntent writes and parseResult reads.
     */
    static final String EXTRA = "androidx.activity.result.contract.extra.PERMISSIONS";

    @Test
    public void requestsAnswersAndParses() {
        Application app = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] perms = {READ_CONTACTS, READ_PHONE_STATE};
        Intent request = contract.createIntent(app, perms);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(perms, request.getStringArrayExtra(EXTRA));
        shadowOf(app).grantPermissions(READ_CONTACTS);
        // With only one of the two permissions granted, the synchronous answer is null rather than
        // a partial map.
        assertNull(contract.getSynchronousResult(app, perms));
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        SimpleArrayMap granted = (SimpleArrayMap) contract.getSynchronousResult(app, perms).getValue();
        assertEquals(2, granted.size());
        assertEquals(true, granted.get(READ_PHONE_STATE));
        // Grant codes match permissions by index: 0 is PackageManager.PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED, so the first permission maps to true and the second to false.
        Intent data = new Intent().putExtra(EXTRA, perms)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        Map result = (Map) contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(true, result.get(READ_CONTACTS));
        assertEquals(false, result.get(READ_PHONE_STATE));
        // A canceled result ignores the intent's extras and returns an empty map.
        assertEquals(Collections.emptyMap(), contract.parseResult(Activity.RESULT_CANCELED, data));
    }
}

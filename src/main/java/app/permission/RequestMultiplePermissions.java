/*
 * Activity-result contract that takes a String array of permissions and yields a map from each
 * permission to whether it was granted. getSynchronousResult answers without launching when the
 * array is empty or every permission is already held. Otherwise createIntent puts the array into
 * the permission-request intent, and parseResult reads back the names and grant codes.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.SimpleArrayMap;

public final class RequestMultiplePermissions extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object o) {
        String[] input = (String[]) o;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object o) {
        String[] input = (String[]) o;
        if (input == null || input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
        }
        SimpleArrayMap permissionMap = new androidx.collection.ArrayMap<>();
        boolean allGranted = true;
        for (final String permission : input) {
            boolean isGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            permissionMap.put(permission, isGranted);
            if (!isGranted) {
                allGranted = false;
            }
        }
        // For {CAMERA granted, RECORD_AUDIO denied}, allGranted ends false and null is returned,
        // so the launcher goes on to createIntent and the partial map is dropped.
        if (allGranted) {
            return new ActivityResultContract.SynchronousResult<>(permissionMap);
        }
        return null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return Collections.emptyMap();
        }
        if (intent == null) {
            return Collections.emptyMap();
        }

        String[] permissions =
                intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults =
                intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        // A cancelled request, a missing intent or either missing array each give an empty map
        // rather than null.
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }
        Map<String, Boolean> result = new HashMap<>();
        int length = permissions.length;
        // Names and codes are paired by index, so grantResults must be at least as long as
        // permissions. For example, [A, B] with [PERMISSION_GRANTED, PERMISSION_DENIED] gives
        // {A=true, B=false}, and a repeated name keeps its last result.
        for (int i = 0; i < length; i++) {
            result.put(
                    permissions[i],
                    grantResults[i] == PackageManager.PERMISSION_GRANTED
            );
        }
        return result;
    }
}

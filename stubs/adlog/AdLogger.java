// Stand-in for the Mobile Ads SDK's error logger.
package adlog;

import android.util.Log;

public class AdLogger {

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

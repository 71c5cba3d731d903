// Stand-in for the Mobile Ads SDK's logger: a debug, g warning, k error.
package s2;

import android.util.Log;

public class AdsLog {

    private static final String TAG = "Ads";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void g(String message) {
        Log.w(TAG, message);
    }

    public static void k(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}

// Stand-in for the Mobile Ads SDK's holder of the main-thread Handler.
package o3;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static final Handler b = new Handler(Looper.getMainLooper());
}

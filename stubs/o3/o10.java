// Stand-in for the Mobile Ads SDK's per-process preparer that ByVoicelite runs before initialising:
// it keeps the application context and app id it was given.
package o3;

import android.content.Context;

public class o10 {

    public static o10 b;

    public Context context;
    public String appId;

    public void a(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}

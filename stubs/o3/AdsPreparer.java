// Stand-in for the Mobile Ads SDK's per-process preparer that ByVoicelite runs before initialising:
// it keeps the application context and app id it was given.
package o3;

import android.content.Context;

public class AdsPreparer {

    public static AdsPreparer b;

    public Context context;
    public String appId;

    public void a(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}

// Stand-in for the Mobile Ads SDK's flag registry: c(Context) loads it, n3 is the
// "initialisation functionality enabled" flag.
package o3;

import android.content.Context;

public class is {

    public static final cs<Boolean> n3 = new cs<>("init_functionality_enabled", true);

    public static Context context;

    public static void c(Context context) {
        is.context = context.getApplicationContext();
    }
}

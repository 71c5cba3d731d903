// Stand-in for the Mobile Ads SDK's flag registry: c(Context) loads it, n3 is the
// "initialisation functionality enabled" flag.
package o3;

import android.content.Context;

public class FlagRegistry {

    public static final Flag<Boolean> n3 = new Flag<>("init_functionality_enabled", true);

    public static Context context;

    public static void c(Context context) {
        FlagRegistry.context = context.getApplicationContext();
    }
}

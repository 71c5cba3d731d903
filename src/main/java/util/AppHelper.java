package util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.billingclient.api.Purchase;
import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.service.NotificationReaderService;

import java.util.List;

import com.google.android.gms.ads.AdSize;

public class AppHelper {

    /** True only when the billing repository holds a purchased "unlock_key". */
    public static boolean isUnlocked(ByVoicelite application) {
        List<Purchase> purchases = application.getComponent().purchases.getValue();
        if (purchases == null) return false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains("unlock_key")) {
                return true;
            }
        }
        return false;
    }

    /** True when this app's NotificationReaderService is an enabled notification listener. */
    public static boolean hasNotificationAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (listeners == null) return false;
        ComponentName service = new ComponentName(context, NotificationReaderService.class);
        for (String name : listeners.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) return true;
        }
        return false;
    }

    /** The audio mode: 0 normal, 1 ringtone, 2 in call, 3 in communication. */
    public static int getMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
    }

    /** The call state: 0 idle, 1 ringing, 2 off-hook. */
    public static int getCallState(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A banner size for the activity's width: the widest standard banner that fits (320x50, 468x60 or 728x90 dp). */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        if (widthDp >= 728) return new AdSize(728, 90);
        if (widthDp >= 468) return new AdSize(468, 60);
        return new AdSize(320, 50);
    }
}

/*
 * Guards a switch that needs Bluetooth permission. While granted is false, turning the switch on
 * is refused, and on API 31 and above a BLUETOOTH_CONNECT request starts if that permission is
 * denied. granted is fixed when the listener is built, so a permission granted later counts only
 * through a new listener.
 */
package app.listener;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.WhenToReadActivity;

import java.util.Objects;

public final class BluetoothPermissionListener implements Preference.OnPreferenceChangeListener {
    public final boolean granted;
    public final WhenToReadActivity activity;

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
      final boolean granted = this.granted;
      final WhenToReadActivity activity = this.activity;
      boolean result = true;
      if ((boolean)newValue && !granted) {
        final Activity baseActivity = (Activity)activity;
        Objects.requireNonNull(baseActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          final int selfPermission = baseActivity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT");
          if (selfPermission == PackageManager.PERMISSION_DENIED) {
            baseActivity.requestPermissions(new String[] { "android.permission.BLUETOOTH_CONNECT" }, 100002);
          }
        }
        // Returning false keeps the switch off, whether a request was just started or the API
        // level skipped the check.
        result = false;
      }
      return result;
    }

    public BluetoothPermissionListener(final boolean granted, final WhenToReadActivity activity) {
      super();
      this.granted = granted;
      this.activity = activity;
    }
}

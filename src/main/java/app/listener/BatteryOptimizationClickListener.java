/*
 * Opens the system screen for ignoring battery optimization when the permissions fragment's
 * preference is clicked, starting it through the fragment.
 */
package app.listener;

import android.content.Intent;
import android.provider.Settings;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.PermissionsActivity;
import com.google.android.material.snackbar.Snackbar;

public final class BatteryOptimizationClickListener implements Preference.OnPreferenceClickListener {

    private final PermissionsActivity.PermissionsFragment fragment;

    public BatteryOptimizationClickListener(PermissionsActivity.PermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            fragment.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } catch (Exception e) {
            Snackbar.make(fragment.getView(), "Can't open Ignore Battery Optimization activity.", Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }

}

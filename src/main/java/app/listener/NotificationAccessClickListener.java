/*
 * Opens the system page for notification listener access when the permissions fragment's
 * preference is clicked, starting it through the fragment.
 */
package app.listener;

import android.content.Intent;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.PermissionsActivity;
import com.google.android.material.snackbar.Snackbar;

public final class NotificationAccessClickListener implements Preference.OnPreferenceClickListener {

    private final PermissionsActivity.PermissionsFragment fragment;

    public NotificationAccessClickListener(PermissionsActivity.PermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            // Uses the raw action string for the notification listener settings page; any
            // exception while starting it becomes a short Snackbar on the fragment's view.
            fragment.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            Snackbar.make(fragment.getView(), "Can't open notification access rights settings page.", Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }

}

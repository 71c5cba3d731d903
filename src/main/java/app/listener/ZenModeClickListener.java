/*
 * Opens the system Do Not Disturb priority settings from the how-to-read fragment, but only once
 * the app holds notification policy access. It gets the NotificationManager from the fragment's
 * activity, and when access is missing it shows a short Snackbar with the required-permission
 * message instead.
 */
package app.listener;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.HowToReadActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ZenModeClickListener implements Preference.OnPreferenceClickListener {

    private final HowToReadActivity.HowToReadFragment fragment;

    public ZenModeClickListener(HowToReadActivity.HowToReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        NotificationManager notificationManager = (NotificationManager) fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The SDK check comes first, so isNotificationPolicyAccessGranted is only called on O and
        // later; on earlier versions the else branch always shows the message.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.isNotificationPolicyAccessGranted()) {
            fragment.startActivity(new Intent(Settings.ACTION_ZEN_MODE_PRIORITY_SETTINGS));
        } else {
            String messageString = fragment.getString(R.string.required_permission_is_not_acquired_yet);
            Snackbar.make(fragment.getView(), messageString, Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }

}

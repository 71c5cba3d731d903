/*
 * Handles a click on the phone-state permission preference by checking READ_PHONE_STATE against
 * the fragment's hosting activity, then either asking the fragment to request it or showing a
 * Snackbar on the fragment's view. The request's result comes back to the fragment, matched by its
 * request code.
 */
package app.listener;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.PermissionsActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ReadPhoneStatePermissionClickListener implements Preference.OnPreferenceClickListener {

    private final PermissionsActivity.PermissionsFragment fragment;

    public ReadPhoneStatePermissionClickListener(PermissionsActivity.PermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Only PERMISSION_DENIED leads to fragment.requestPermissions, with code 10001; contacts use 10002, so the
        // codes stay distinct. Any other state shows the already-granted message.
        if(fragment.getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)
            fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10001);
        else
            Snackbar.make(fragment.getView(), "Requested permission is already granted!", Snackbar.LENGTH_SHORT).show();
        // Returning true marks the click as handled in every case, whether a request was made or
        // the message was shown.
        return true;
    }

}

/*
 * Opens the system text-to-speech settings page from the main fragment and sets resetTtsPending on
 * that fragment.
 */
package app.listener;

import android.content.Intent;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.MainActivity;
import com.google.android.material.snackbar.Snackbar;

public final class TtsSettingsClickListener implements Preference.OnPreferenceClickListener {

    private final MainActivity.MainFragment fragment;

    public TtsSettingsClickListener(MainActivity.MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Set before the launch attempt, so it stays true even when the page fails to open.
        fragment.resetTtsPending = true;
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        try {
            fragment.startActivity(intent);
        } catch(Exception e) {
            // On failure the stack trace is printed and a short Snackbar appears on the fragment's
            // view.
            e.printStackTrace();
            Snackbar.make(fragment.getView(), "Can't open TTS settings page.", Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }

}

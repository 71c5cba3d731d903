/*
 * Sends a click on one blacklist preference to the fragment's edit dialog, together with the key
 * that preference stands for.
 */
package app.listener;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.BlacklistActivity;

public final class BlacklistClickListener implements Preference.OnPreferenceClickListener {

    private final BlacklistActivity.BlacklistFragment fragment;
    private final Preference preference;
    private final String key;

    public BlacklistClickListener(BlacklistActivity.BlacklistFragment fragment, Preference preference, String key) {
        this.fragment = fragment;
        this.preference = preference;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Uses the preference and key fixed at construction, not the clicked argument, so each
        // blacklist entry needs its own listener instance.
        fragment.showEditDialog(this.preference, this.key);
        return true;
    }

}

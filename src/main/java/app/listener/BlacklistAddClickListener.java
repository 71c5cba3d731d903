package app.listener;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.BlacklistActivity;

/**
 * Click handler for the blacklist's add row: opens the empty add dialog.
 */
public final class BlacklistAddClickListener implements Preference.OnPreferenceClickListener {

    private final BlacklistActivity.BlacklistFragment fragment;

    public BlacklistAddClickListener(BlacklistActivity.BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.showEditDialog(null, "");
        return true;
    }

}

package app.listener;

import android.content.DialogInterface;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.BlacklistActivity;

/**
 * The remove button: drops the row's stored (encoded) string from a copy of the KeyBlacklists
 * set, then rebuilds the list.
 */
public final class RemoveBlacklistClickListener implements DialogInterface.OnClickListener {

    private final BlacklistActivity.BlacklistFragment fragment;
    private final String key;

    public RemoveBlacklistClickListener(BlacklistActivity.BlacklistFragment fragment, Preference preference, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoredSetEdit.replace(fragment, R.string.KeyBlacklists, fragment::refreshBlacklist, key);
    }

}

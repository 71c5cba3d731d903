package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.BlacklistActivity;

import java.util.HashSet;
import java.util.Set;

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
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String setKey = fragment.getString(R.string.KeyBlacklists);
        Set<String> blacklists = new HashSet<>(preferences.getStringSet(setKey, new HashSet<String>()));
        blacklists.remove(key);
        preferences.edit().putStringSet(setKey, blacklists).apply();
        fragment.refreshBlacklist();
    }

}

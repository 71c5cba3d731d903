package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.BlacklistActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The modify button: replaces the row's stored (encoded) string with the edited word, encoded in
 * UTF-8, in a copy of the KeyBlacklists set, then rebuilds the list. A blank word changes nothing.
 */
public final class ModifyBlacklistClickListener implements DialogInterface.OnClickListener {

    private final BlacklistActivity.BlacklistFragment fragment;
    private final String key;
    private final EditText editText;

    public ModifyBlacklistClickListener(BlacklistActivity.BlacklistFragment fragment, Preference preference, String key, EditText editText) {
        this.fragment = fragment;
        this.key = key;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String word = editText.getText().toString();
        if (word.trim().isEmpty()) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String setKey = fragment.getString(R.string.KeyBlacklists);
        Set<String> blacklists = new HashSet<>(preferences.getStringSet(setKey, new HashSet<String>()));
        try {
            String encoded = URLEncoder.encode(word, "UTF-8");
            blacklists.remove(key);
            blacklists.add(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        preferences.edit().putStringSet(setKey, blacklists).apply();
        fragment.refreshBlacklist();
    }

}

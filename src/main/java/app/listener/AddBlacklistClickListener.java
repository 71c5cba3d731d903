package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.BlacklistActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The add dialog's button: stores the typed word URL-encoded in UTF-8 in a copy of the
 * KeyBlacklists set, then rebuilds the list. A blank word is not stored.
 */
public final class AddBlacklistClickListener implements DialogInterface.OnClickListener {

    private final BlacklistActivity.BlacklistFragment fragment;
    private final EditText editText;

    public AddBlacklistClickListener(BlacklistActivity.BlacklistFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String word = editText.getText().toString();
        // The service matches the trimmed word, so a blank one would drop every notification.
        if (word.trim().isEmpty()) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String key = fragment.getString(R.string.KeyBlacklists);
        // The set getStringSet returns must not be changed, so the edit goes to a copy.
        Set<String> blacklists = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        try {
            blacklists.add(URLEncoder.encode(word, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        preferences.edit().putStringSet(key, blacklists).apply();
        fragment.refreshBlacklist();
    }

}

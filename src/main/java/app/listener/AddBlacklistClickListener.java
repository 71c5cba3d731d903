package app.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.BlacklistActivity;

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
        store(fragment, null, editText.getText().toString());
    }

    /** Replaces key (null: none) with the word in the KeyBlacklists set; a blank word changes nothing. */
    static void store(BlacklistActivity.BlacklistFragment fragment, String key, String word) {
        // The service matches the trimmed word, so a blank one would drop every notification.
        if (word.trim().isEmpty()) {
            return;
        }
        StoredSetEdit.replace(fragment, R.string.KeyBlacklists, fragment::refreshBlacklist, key, word);
    }

}

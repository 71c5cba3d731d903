package app.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.BlacklistActivity;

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
        AddBlacklistClickListener.store(fragment, key, editText.getText().toString());
    }

}

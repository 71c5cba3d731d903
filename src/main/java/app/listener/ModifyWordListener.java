package app.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

/**
 * The modify button: replaces the row's stored "before:::after" line with the edited halves, each
 * URL-encoded in UTF-8, in a copy of the KeyWordSubstitutionLists set, then rebuilds the list.
 * When either half is empty nothing changes.
 */
public final class ModifyWordListener implements DialogInterface.OnClickListener {

    private final WordSubstitutionActivity.WordSubstitutionFragment fragment;
    private final String line;
    private final EditText beforeView;
    private final EditText afterView;

    public ModifyWordListener(WordSubstitutionActivity.WordSubstitutionFragment fragment, Preference preference, String line, EditText beforeView, EditText afterView) {
        this.fragment = fragment;
        this.line = line;
        this.beforeView = beforeView;
        this.afterView = afterView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddWordListener.store(fragment, line, beforeView.getText().toString(), afterView.getText().toString());
    }

}

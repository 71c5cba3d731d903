package app.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

/**
 * The add dialog's button: stores "before:::after", each half URL-encoded in UTF-8, in a copy of
 * the KeyWordSubstitutionLists set, then rebuilds the list. Nothing is stored when either half is
 * empty, since an entry without both halves is skipped wherever it is read.
 */
public final class AddWordListener implements DialogInterface.OnClickListener {

    private final WordSubstitutionActivity.WordSubstitutionFragment fragment;
    private final EditText beforeView;
    private final EditText afterView;

    public AddWordListener(WordSubstitutionActivity.WordSubstitutionFragment fragment, EditText beforeView, EditText afterView) {
        this.fragment = fragment;
        this.beforeView = beforeView;
        this.afterView = afterView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        store(fragment, null, beforeView.getText().toString(), afterView.getText().toString());
    }

    /** Replaces line (null: none) with "before:::after" in the KeyWordSubstitutionLists set, unless a half is empty. */
    static void store(WordSubstitutionActivity.WordSubstitutionFragment fragment, String line, String before, String after) {
        if (before.isEmpty() || after.isEmpty()) {
            return;
        }
        StoredSetEdit.replace(fragment, R.string.KeyWordSubstitutionLists, fragment::loadSubstitutions, line, before, after);
    }

}

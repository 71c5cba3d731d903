package app.listener;

import android.content.DialogInterface;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

/**
 * The remove button: drops the row's stored "before:::after" line from a copy of the
 * KeyWordSubstitutionLists set, then rebuilds the list.
 */
public final class RemoveWordListener implements DialogInterface.OnClickListener {

    private final WordSubstitutionActivity.WordSubstitutionFragment fragment;
    private final String line;

    public RemoveWordListener(WordSubstitutionActivity.WordSubstitutionFragment fragment, Preference preference, String line) {
        this.fragment = fragment;
        this.line = line;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoredSetEdit.replace(fragment, R.string.KeyWordSubstitutionLists, fragment::loadSubstitutions, line);
    }

}

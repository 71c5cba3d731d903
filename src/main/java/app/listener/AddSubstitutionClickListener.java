package app.listener;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

/**
 * Click handler for the word substitution add row: opens the empty add dialog.
 */
public final class AddSubstitutionClickListener implements Preference.OnPreferenceClickListener {

    private final WordSubstitutionActivity.WordSubstitutionFragment fragment;

    public AddSubstitutionClickListener(WordSubstitutionActivity.WordSubstitutionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.showEditDialog(null, "");
        return true;
    }

}

/*
 * Sends a click on one word-substitution preference to the fragment's edit dialog, together with
 * the key that preference stands for.
 */
package app.listener;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

public final class WordSubstitutionClickListener implements Preference.OnPreferenceClickListener {

    private final WordSubstitutionActivity.WordSubstitutionFragment fragment;
    private final Preference preference;
    private final String key;

    public WordSubstitutionClickListener(WordSubstitutionActivity.WordSubstitutionFragment fragment, Preference preference, String key) {
        this.fragment = fragment;
        this.preference = preference;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Uses the preference and key fixed at construction, not the clicked argument, so each
        // substitution entry needs its own listener instance.
        fragment.showEditDialog(this.preference, this.key);
        return true;
    }

}

package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

import java.util.HashSet;
import java.util.Set;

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
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String key = fragment.getString(R.string.KeyWordSubstitutionLists);
        Set<String> substitutions = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        substitutions.remove(line);
        preferences.edit().putStringSet(key, substitutions).apply();
        fragment.loadSubstitutions();
    }

}

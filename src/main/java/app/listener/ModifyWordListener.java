package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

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
        String before = beforeView.getText().toString();
        String after = afterView.getText().toString();
        if (before.isEmpty() || after.isEmpty()) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String key = fragment.getString(R.string.KeyWordSubstitutionLists);
        Set<String> substitutions = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        try {
            String encoded = URLEncoder.encode(before, "UTF-8") + ":::" + URLEncoder.encode(after, "UTF-8");
            substitutions.remove(line);
            substitutions.add(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        preferences.edit().putStringSet(key, substitutions).apply();
        fragment.loadSubstitutions();
    }

}

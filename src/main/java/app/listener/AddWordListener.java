package app.listener;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.WordSubstitutionActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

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
        String before = beforeView.getText().toString();
        String after = afterView.getText().toString();
        if (before.isEmpty() || after.isEmpty()) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String key = fragment.getString(R.string.KeyWordSubstitutionLists);
        // The set getStringSet returns must not be changed, so the edit goes to a copy.
        Set<String> substitutions = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        try {
            substitutions.add(URLEncoder.encode(before, "UTF-8") + ":::" + URLEncoder.encode(after, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        preferences.edit().putStringSet(key, substitutions).apply();
        fragment.loadSubstitutions();
    }

}

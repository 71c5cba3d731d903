package app.listener;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The edit the blacklist and word substitution buttons share: drops the row's string and adds the
 * new entry in a copy of a stored string set, saves it, then rebuilds the list.
 */
final class StoredSetEdit {

    private StoredSetEdit() {
    }

    /**
     * Drops removed (unless null) and adds the parts (if any), each URL-encoded in UTF-8 and joined
     * by ":::", in the set stored under keyId. When encoding fails nothing changes.
     */
    static void replace(Fragment fragment, int keyId, Runnable rebuild, String removed, String... parts) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        String key = fragment.getString(keyId);
        // The set getStringSet returns must not be changed, so the edit goes to a copy.
        Set<String> entries = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        String[] encoded = new String[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                encoded[i] = URLEncoder.encode(parts[i], "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (removed != null) {
            entries.remove(removed);
        }
        if (parts.length > 0) {
            entries.add(String.join(":::", encoded));
        }
        preferences.edit().putStringSet(key, entries).apply();
        rebuild.run();
    }

}

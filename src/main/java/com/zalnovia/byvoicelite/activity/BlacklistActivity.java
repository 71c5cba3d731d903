/*
 * Shows blacklist entries kept as URL-encoded strings in the string set KeyBlacklists of the
 * default shared preferences. The fragment rebuilds the KeyListCategory rows from that set on
 * every start, using one row per entry with the decoded text as its title. Each row gets a
 * BlacklistClickListener that carries the row and its encoded string, and the KeyBlacklist
 * preference gets a BlacklistAddClickListener. showEditDialog builds either an add dialog or a
 * modify/remove dialog from such a row and string pair.
 */
package com.zalnovia.byvoicelite.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import app.listener.AddBlacklistClickListener;
import app.listener.BlacklistAddClickListener;
import app.listener.BlacklistClickListener;
import app.listener.ModifyBlacklistClickListener;
import app.listener.RemoveBlacklistClickListener;

import com.zalnovia.byvoicelite.R;

import java.net.URLDecoder;
import java.util.Set;

import util.AppHelper;

public class BlacklistActivity extends androidx.appcompat.app.AppCompatActivity {


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.blacklist_activity);
        // A null bundle means a first creation; after recreation the fragment manager restores the
        // fragment itself.
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fragment, new BlacklistFragment());
            beginTransaction.commit();
        }


        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up/home closes the screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, even ones not handled above.
        return true;
    }


    public static class BlacklistFragment extends androidx.preference.PreferenceFragmentCompat {

        public static final int defaultValue = 0;


        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            setPreferencesFromResource(R.xml.blacklist_preferences, str);
        }

        /**
         * The list is rebuilt every time onStart runs, so it reflects the current stored set.
         */
        @Override
        public void onStart() {
            super.onStart();
            refreshBlacklist();
            // Set again on every start, after refreshBlacklist has rebuilt the rows.
            findPreference(getString(R.string.KeyBlacklist)).setOnPreferenceClickListener(new BlacklistAddClickListener(this));
        }

        /**
         * Removes every row first, so entries deleted from the set disappear. A missing (null) or
         * empty set leaves the category empty. Row order follows the set's iteration order, which
         * a string set does not fix.
         */
        public final void refreshBlacklist() {
            ((PreferenceCategory) findPreference("KeyListCategory")).removeAll();
            SharedPreferences defaultSharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
            Set<String> stringSet = defaultSharedPreferences.getStringSet(getString(R.string.KeyBlacklists), null);
            if (stringSet != null && stringSet.size() > 0) {
                for (String str : stringSet) {
                    PreferenceGroup keyListCategory = findPreference("KeyListCategory");
                    String str2;
                    try {
                        // URLDecoder also turns "+" into a space: the stored "spam+call%21" shows
                        // as "spam call!". An entry that fails to decode is logged and skipped,
                        // and the other entries are still shown.
                        str2 = URLDecoder.decode(str, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    Preference preference = new Preference(getActivity());
                    preference.setTitle(str2);
                    preference.setIcon(R.drawable.ic_edit);
                    // The listener keeps the encoded str, not the title, so it can match the
                    // element stored in the set.
                    preference.setOnPreferenceClickListener(new BlacklistClickListener(this, preference, str));
                    keyListCategory.addPreference(preference);

                }
            }
        }

        /**
         * An empty str gives an add dialog with a blank field; preference may then be null. A
         * non-empty str with a null preference shows nothing. Otherwise the decoded text is put
         * into the field, and modify and remove both get the original encoded str. If decoding
         * fails, no dialog is shown.
         */
        public final void showEditDialog(Preference preference, String str) {
            EditText editText = new EditText(getActivity());
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 16 dp, converted to pixels for this screen, is used as the margin on all four sides
            // of the field.
            int margin = (int) AppHelper.dpToPx(getActivity(), 16.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            linearLayout.addView(editText, layoutParams);
            AlertDialog.Builder aB = new AlertDialog.Builder(getActivity());
            aB.setTitle(R.string.blacklist_title);
            aB.setView(linearLayout);
            if (str.isEmpty()) {
                aB.setPositiveButton(R.string.add, new AddBlacklistClickListener(this, editText));
            } else if (preference == null) {
                return;
            } else {
                String str2;
                try {
                    str2 = URLDecoder.decode(str, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                editText.setText(str2);
                aB.setPositiveButton(R.string.modify, new ModifyBlacklistClickListener(this, preference, str, editText));
                RemoveBlacklistClickListener removeListener = new RemoveBlacklistClickListener(this, preference, str);
                aB.setNegativeButton(R.string.remove, removeListener);
            }
            aB.create().show();


        }
    }

}

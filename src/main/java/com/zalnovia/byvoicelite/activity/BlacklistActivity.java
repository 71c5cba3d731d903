package com.zalnovia.byvoicelite.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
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

public class BlacklistActivity extends e.e_2 {


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.blacklist_activity);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the fragment itself, and adding it again would stack a second copy.
        if (bundle == null) {
            c0_2 supportFragmentManager = o();
            k0_2 beginTransaction = new androidx.fragment.app.b_2(supportFragmentManager);
            beginTransaction.e(R.id.fragment, new BlacklistFragment());
            beginTransaction.c();
        }


        e.a_2 actionBar = s();
        if (actionBar != null) {
            actionBar.c(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home closes the screen. Every item, matched or not, is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    public static class BlacklistFragment extends androidx.preference.b_2 {

        public static final int defaultValue = 0;


        @Override
        public void p0(Bundle bundle, String str) {
            q0(R.xml.blacklist_preferences, str);
        }

        /**
         * The list is rebuilt every time Q runs, so it reflects the current stored set.
         */
        @Override
        public void Q() {
            super.Q();
            refreshBlacklist();
            b(C(R.string.KeyBlacklist)).w = new BlacklistAddClickListener(this);
        }

        /**
         * Clears KeyListCategory, then adds one entry per stored value. A null or empty set leaves
         * the category empty. Values are stored URL-encoded in UTF-8, and one that fails to decode
         * is skipped rather than shown.
         */
        public final void refreshBlacklist() {
            ((PreferenceCategory) b("KeyListCategory")).N();
            SharedPreferences defaultSharedPreferences = androidx.preference.e_2.a(h());
            Set<String> stringSet = defaultSharedPreferences.getStringSet(C(R.string.KeyBlacklists), null);
            if (stringSet != null && stringSet.size() > 0) {
                for (String str : stringSet) {
                    PreferenceGroup keyListCategory = (PreferenceCategory) b("KeyListCategory");
                    String str2;
                    try {
                        str2 = URLDecoder.decode(str, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    Preference preference = new Preference(h());
                    preference.F(str2);
                    preference.D(R.drawable.ic_edit);
                    // The title shows the decoded text, but the listener gets the raw encoded
                    // string, which is the form held in the set.
                    preference.w = new BlacklistClickListener(this, preference, str);
                    keyListCategory.J(preference);

                }
            }
        }

        /**
         * An empty str opens an add dialog. A non-empty str with a preference opens modify and
         * remove actions for that stored, encoded value. No dialog appears when preference is null
         * or str fails to decode.
         */
        public final void showEditDialog(Preference preference, String str) {
            EditText editText = new EditText(h());
            LinearLayout linearLayout = new LinearLayout(h());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int margin = (int) AppHelper.dpToPx(h(), 16.0f);
            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(margin, margin, margin, margin);
            linearLayout.addView(editText, layoutParams);
            androidx.appcompat.app.d_2.a_2 aB = new androidx.appcompat.app.d_2.a_2(h());
            AlertController.b_2 i = aB.a;
            i.d = i.a.getText(R.string.blacklist_title);
            i.o = linearLayout;
            if (str.isEmpty()) {
                aB.b(R.string.add, new AddBlacklistClickListener(this, editText));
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
                aB.b(R.string.modify, new ModifyBlacklistClickListener(this, preference, str, editText));
                RemoveBlacklistClickListener removeListener = new RemoveBlacklistClickListener(this, preference, str);
                i.i = i.a.getText(R.string.remove);
                i.j = removeListener;
            }
            aB.a().show();


        }
    }

}

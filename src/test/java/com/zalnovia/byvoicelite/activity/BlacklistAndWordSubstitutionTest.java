/*
 * Drives the blacklist and word-substitution screens through their dialogs and checks both the
 * saved string set and the rows shown. Each test first calls open, which sets the fragment and
 * prefs that the other helpers read. press then clicks a row, types into the dialog's text fields
 * in order and presses a button. check compares the saved set and the row titles, both as
 * unordered sets. Entries are expected to be saved form-encoded, with a substitution joined as
 * source:::target, and blank input must change nothing.
 */
package com.zalnovia.byvoicelite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BlacklistAndWordSubstitutionTest {
    /**
     * Pressing the positive button on an existing row saves the edited text over that entry, so
     * ADD also covers modifying. The negative button removes the row.
     */
    private static final int ADD = DialogInterface.BUTTON_POSITIVE, REMOVE = DialogInterface.BUTTON_NEGATIVE;
    private PreferenceFragmentCompat fragment;
    private SharedPreferences prefs;

    /**
     * Must run before any other helper, because they all read fragment and prefs. Calling it
     * again, as emptyEntriesAreRefused does, replaces both with the new screen's.
     */
    private void open(Class<? extends Activity> type) {
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(type).setup().get();
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Walks the view tree depth-first in child order, so a two-field dialog yields its fields in
     * layout order. press relies on this to put the source text before the replacement.
     */
    private static void edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
    }

    private void press(Preference row, int button, String... texts) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        edits(dialog.getWindow().getDecorView(), fields);
        // Fills only as many fields as texts are given. Passing none, as for REMOVE, leaves the
        // fields alone, and passing more texts than there are fields throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        dialog.getButton(button).performClick();
        // Runs any work queued on the main looper by the click, so the saved set and the rows are
        // current before check reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Preference row(String title) {
        PreferenceCategory list = fragment.findPreference("KeyListCategory");
        // Matches on the displayed title, so a substitution row is found by its "source → target"
        // text. An absent title fails the test, with the title as the message.
        for (int i = 0; i < list.getPreferenceCount(); i++) if (list.getPreference(i).getTitle().toString().equals(title)) return list.getPreference(i);
        throw new AssertionError(title);
    }

    private Preference addRow(int key) {
        return fragment.findPreference(fragment.getString(key));
    }

    /**
     * Passing null for stored asserts that the key was never written. Because both comparisons use
     * sets, the order of entries and rows does not matter, though duplicate titles would collapse
     * into one.
     */
    private void check(int key, List<String> stored, String... titles) {
        Set<String> set = prefs.getStringSet(fragment.getString(key), null);
        assertEquals(stored == null ? null : new HashSet<>(stored), set);
        PreferenceCategory list = fragment.findPreference("KeyListCategory");
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getPreferenceCount(); i++) shown.add(list.getPreference(i).getTitle().toString());
        assertEquals(new HashSet<>(Arrays.asList(titles)), shown);
    }

    @Test
    public void blacklistAddModifyRemove() {
        open(BlacklistActivity.class);
        press(addRow(R.string.KeyBlacklist), ADD, "good day");
        press(addRow(R.string.KeyBlacklist), ADD, "ä!");
        // "good day" is expected to be saved as good+day and "ä!" as %C3%A4%21, while the rows
        // still show the plain text.
        check(R.string.KeyBlacklists, Arrays.asList("good+day", "%C3%A4%21"), "good day", "ä!");
        press(row("good day"), ADD, "bye");
        check(R.string.KeyBlacklists, Arrays.asList("bye", "%C3%A4%21"), "bye", "ä!");
        press(row("ä!"), REMOVE);
        check(R.string.KeyBlacklists, Arrays.asList("bye"), "bye");
    }

    @Test
    public void substitutionAddModifyRemove() {
        open(WordSubstitutionActivity.class);
        press(addRow(R.string.KeyWordSubstitution), ADD, "good day", "hi!");
        press(addRow(R.string.KeyWordSubstitution), ADD, "cat", "dog");
        check(R.string.KeyWordSubstitutionLists, Arrays.asList("good+day:::hi%21", "cat:::dog"), "good day → hi!", "cat → dog");
        press(row("cat → dog"), ADD, "cat", "mouse");
        check(R.string.KeyWordSubstitutionLists, Arrays.asList("good+day:::hi%21", "cat:::mouse"), "good day → hi!", "cat → mouse");
        press(row("good day → hi!"), REMOVE);
        check(R.string.KeyWordSubstitutionLists, Arrays.asList("cat:::mouse"), "cat → mouse");
    }

    @Test
    public void emptyEntriesAreRefused() {
        open(BlacklistActivity.class);
        press(addRow(R.string.KeyBlacklist), ADD, " ");
        // A whitespace-only entry is refused, so the key is never written and the list stays
        // empty.
        check(R.string.KeyBlacklists, null);
        press(addRow(R.string.KeyBlacklist), ADD, "spam");
        // Confirming an existing entry with empty text keeps the old value instead of blanking or
        // removing it.
        press(row("spam"), ADD, "");
        check(R.string.KeyBlacklists, Arrays.asList("spam"), "spam");
        open(WordSubstitutionActivity.class);
        // A substitution needs both sides filled, and leaving either side empty is refused.
        press(addRow(R.string.KeyWordSubstitution), ADD, "cat", "");
        press(addRow(R.string.KeyWordSubstitution), ADD, "", "dog");
        check(R.string.KeyWordSubstitutionLists, null);
    }
}

/*
 * Drives IncomingCallReceiver directly with phone-state intents, backed by a test contacts
 * provider and a freshly initialised SpeechManager. It checks that a ringing call from a known
 * number is spoken with the configured prefix and suffix, written once to the history timeline,
 * and queued again later. It also checks that an unknown number is ignored. The caller-name
 * preference acts as a flag: setUp sets it true, and offhook or idle is expected to clear it.
 * SDK_INT is pinned to 27 for each test and restored afterwards.
 */
package com.zalnovia.byvoicelite.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import history.HistoryStore;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import util.SpeechManager;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {
    /**
     * The announcement expected for the contact Home with prefix Incoming and suffix is calling;
     * history() matches rows on this exact string.
     */
    static final String TEXT = "Incoming Home. is calling";
    Application app;
    SharedPreferences prefs;
    SpeechManager sm;
    IncomingCallReceiver receiver = new IncomingCallReceiver();
    /**
     * Captured when the test object is built, before setUp overrides it, so tearDown can put the
     * real value back.
     */
    int sdk = Build.VERSION.SDK_INT;

    /**
     * Test contacts provider. It returns one row when the URI's last path segment is 5551234 or
     * the first selection argument is 7, and otherwise an empty cursor with the requested columns.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // && binds tighter than ||, so args is read only when non-null. Arrays.copyOf fits
            // {Home, 7} to the projection: one column gives {Home}, three give {Home, 7, null}.
            if (uri.getLastPathSegment().equals("5551234") || args != null && args[0].equals("7")) c.addRow(Arrays.copyOf(new Object[] {"Home", "7"}, p.length));
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Pins SDK_INT to 27 while the receiver runs; tearDown restores the captured value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        app = RuntimeEnvironment.getApplication();
        // Contacts is registered under the contacts authority, and READ_CONTACTS is granted, so
        // the receiver's lookup reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("KeyIncomingCallPrefix", "Incoming").putString("KeyIncomingCallSuffix", "is calling")
                .putString("KeyIncomingCallRepetition", "5").putBoolean("KeyReadingCallerName", true).commit();
        // Clearing the singleton makes getInstance build a new SpeechManager, so no queue or
        // repeat task carries over. onInit(SUCCESS) then reports a successful engine start to it.
        SpeechManager.instance = null;
        sm = SpeechManager.getInstance(app);
        sm.onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void tearDown() {
        // Stops any repeating announcement so it cannot fire into a later test.
        sm.stopSpeech(true);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    void call(String state, String number) {
        // Maps the state string to TelephonyManager's call-state codes (ringing 1, idle 0,
        // anything else such as offhook 2), so the shadow agrees with the intent.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(state.equals(TelephonyManager.EXTRA_STATE_RINGING) ? 1 : state.equals(TelephonyManager.EXTRA_STATE_IDLE) ? 0 : 2);
        // The receiver is invoked directly rather than through a broadcast; a null number leaves
        // that extra null.
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    int history() {
        // Counts timeline rows titled Home whose contents equal TEXT. Tests compare against a
        // count taken first, because the history database may already hold matching rows.
        Cursor c = HistoryStore.getInstance(app).database.rawQuery("SELECT * FROM Timeline WHERE _readTitle = ? AND _readContents = ?", new String[] {"Home", TEXT});
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void ringingContactIsAnnouncedEvery3sAndRecorded() throws Exception {
        int before = history();
        call(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // The announcement is awaited by polling for up to 1000 ms until TEXT becomes the pending
        // text.
        util.SpeechManagerTest.waitFor(() -> TEXT.equals(sm.pendingText), 1000);
        assertEquals(before + 1, history());
        // The first announcement is pending rather than queued, so the queue starts empty.
        assertTrue(sm.queue.isEmpty());
        // Within 3500 ms the repeat puts the same text into the queue once.
        util.SpeechManagerTest.waitFor(() -> sm.queue.size() == 1, 3500);
        assertEquals(TEXT, sm.queue.get(0).text);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // Going offhook clears the caller-name flag.
        assertFalse(prefs.getBoolean("KeyReadingCallerName", true));
    }

    @Test
    public void unknownNumberAnnouncesNothingAndIdleClearsTheFlag() {
        // 5550000 matches neither the path rule nor the argument rule in Contacts, so the lookup
        // finds nobody.
        call(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        assertNull(sm.repeatTask);
        assertNull(sm.pendingText);
        // Ringing from an unknown number leaves the flag as setUp set it; only the later idle
        // state clears it.
        assertTrue(prefs.getBoolean("KeyReadingCallerName", false));
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertFalse(prefs.getBoolean("KeyReadingCallerName", true));
    }
}

/*
 * Exercises NotificationReaderService end to end. Notifications are posted to the running service,
 * and the text it composes is held until an accelerometer event arrives. That text is then spoken
 * through a shadowed TextToSpeech and recorded in the history timeline. setUp installs three test
 * packages, selects two, and clears the SpeechManager, BluetoothConnectionReceiver and
 * HistoryStore singletons so each test starts fresh. Tests cover composition and filtering,
 * duplicate suppression, blacklists, output-device rules, removal, engine reset, restart after
 * destroy, and incoming-call announcements from the default dialer.
 */
package com.zalnovia.byvoicelite.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.Person;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telecom.TelecomManager;

import androidx.preference.PreferenceManager;

import history.HistoryStore;
import util.SpeechManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationReaderServiceTest {
    Application app;
    SharedPreferences prefs;
    NotificationReaderService service;
    SpeechManager sm;
    ShadowSensorManager sensors;
    ShadowTextToSpeech tts;
    Sensor accelerometer;

    @Before
    public void setUp() {
        SpeechManager.instance = null;
        BluetoothConnectionReceiver.instance = null;
        ReflectionHelpers.setStaticField(HistoryStore.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // a.other is installed, labelled Chat, but is left out of the selected apps, so its
        // notifications must not be read.
        for (String p : new String[]{"a.mail", "a.chat", "a.other"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            info.applicationInfo.nonLocalizedLabel = p.equals("a.mail") ? "Mail" : "Chat";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The duplicate setting starts at 5 here; sameContentsForTheSameTitleWaitForTheGap removes
        // it to test the default.
        prefs.edit().putStringSet("KeySelectedApps", Set.of("a.mail", "a.chat"))
                .putString("KeyDoNotReadSameNotifications", "5").commit();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added before the service starts, so it is already present for any
        // listener registered later.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        service = Robolectric.setupService(NotificationReaderService.class);
        sm = SpeechManager.getInstance(service);
        // onInit(SUCCESS) reports a successful engine start, and the engine's shadow is kept to
        // read what was spoken.
        sm.onInit(TextToSpeech.SUCCESS);
        tts = shadowOf(sm.tts);
    }

    void report() {
        // A single accelerometer event with zero values is what releases held text in these tests.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[3]).build());
    }

    StatusBarNotification sbn(String pkg, String title, String text) {
        // Every call uses id 1, no tag and post time 0, so repeated calls for one package describe
        // the same notification.
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    /** Posts, lets the sensor release the held text, and returns what the engine was given. */
    String read(String pkg, String title, String text) {
        // Cleared first, so a null result means nothing was spoken for this notification.
        tts.clearLastSpokenText();
        service.onNotificationPosted(sbn(pkg, title, text));
        report();
        // Idling runs work posted to the main looper, such as speech started by the sensor event.
        shadowOf(Looper.getMainLooper()).idle();
        return tts.getLastSpokenText();
    }

    String history() {
        Cursor c = HistoryStore.getInstance(app).database.rawQuery(
                "SELECT _packageName, _appName, _readTitle, _readContents FROM Timeline", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + ";");
        c.close();
        return sb.toString();
    }

    @Test
    public void selectedAppIsComposedSpokenAndRecorded() {
        // Turns on case-sensitive matching, a blacklist these texts do not hit, and a substitution
        // of Hi by Hello, with ::: between the two sides.
        prefs.edit().putBoolean("KeyCaseSensitiveBlacklistAndWordSubstitution", true)
                .putStringSet("KeyBlacklists", Set.of("spam"))
                .putStringSet("KeyWordSubstitutionLists", Set.of("Hi:::Hello")).commit();
        // The spoken form starts with a space, then the app label, title and contents, each
        // separated by a full stop. Hi became Hello, 42 is spoken as 4 2, example.com became URL,
        // and the text stops after and.
        assertEquals(" Mail. Ann. Hello, room 4 2 at  URL  and",
                read("a.mail", "Ann", "Hi, room 42 at example.com and then more"));
        // a.other is not selected, so nothing is spoken and nothing is recorded.
        assertNull(read("a.other", "Bob", "Hi there"));
        // History keeps the original wording, cut at the same point but without substitution or
        // number splitting, and holds only the selected app's row.
        assertEquals("a.mail|Mail|Ann|Hi, room 42 at example.com and;", history());
        prefs.edit().putString("KeyNumberOfCharactersToRead", "1").commit();
        // With KeyNumberOfCharactersToRead at 1, the reading stops after Two. and drops Three.
        assertEquals(" Chat. Bob. One. Two.", read("a.chat", "Bob", "One. Two. Three."));
    }

    @Test
    public void sameContentsForTheSameTitleWaitForTheGap() {
        // Removing the key puts the default duplicate rule in force.
        prefs.edit().remove("KeyDoNotReadSameNotifications").commit();
        assertNotNull(read("a.mail", "Ann", "Hi"));
        // Same app and title, with contents differing only in case, count as a repeat and are
        // skipped.
        assertNull(read("a.mail", "Ann", "HI"));
        // A different title, or the same title from a different app, is not a repeat.
        assertNotNull(read("a.mail", "Bob", "Hi"));
        assertNotNull(read("a.chat", "Ann", "Hi"));
        // Moves every recorded time back 660000 ms (11 minutes). The earlier reads then lie
        // outside the default gap, which must therefore be no longer than that.
        HistoryStore.getInstance(app).database.execSQL("UPDATE Timeline SET _occurredDate = _occurredDate - ?", new Object[]{660000});
        assertNotNull(read("a.mail", "Ann", "Hi"));
        prefs.edit().putString("KeyDoNotReadSameNotifications", "5").commit();
        // With the setting back at 5, an immediate repeat that the default would skip is read.
        assertNotNull(read("a.mail", "Ann", "Hi"));
    }

    @Test
    public void blacklistedWordsAndBlankContentsAreNotRead() {
        // Matching is case-insensitive by default, so the entry Spam blocks the word spam.
        prefs.edit().putStringSet("KeyBlacklists", Set.of("Spam")).commit();
        assertNull(read("a.mail", "Ann", "buy spam now"));
        assertNotNull(read("a.mail", "Ann", "buy ham now"));
        prefs.edit().putBoolean("KeyCaseSensitiveBlacklistAndWordSubstitution", true).commit();
        // Once matching is case-sensitive, spam passes and only Spam is blocked.
        assertNotNull(read("a.mail", "Ann", "buy spam now"));
        assertNull(read("a.mail", "Ann", "buy Spam now"));
        // Whitespace-only contents are not read.
        assertNull(read("a.mail", "Ann", "  \n "));
        // Only buy ham now and the case-sensitive buy spam now were recorded. split on ; drops the
        // trailing empty part, so two rows give length 2.
        assertEquals(2, history().split(";").length);
    }

    @Test
    public void outputDeviceRules() {
        // With no output device reported and reading without a device turned off, nothing is read.
        prefs.edit().putBoolean("KeyReadWhenNoConnectedDevice", false).commit();
        assertNull(read("a.mail", "Ann", "none 1"));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A wired headset as the only output allows reading, until
        // KeyReadWhenWiredEarphoneConnected is set false.
        shadowOf(am).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        assertNotNull(read("a.mail", "Ann", "wired 1"));
        prefs.edit().putBoolean("KeyReadWhenWiredEarphoneConnected", false).commit();
        assertNull(read("a.mail", "Ann", "wired 2"));

        // Bluetooth A2DP output plus a saved earphone address is not enough alone; the read below
        // is still refused.
        shadowOf(am).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        prefs.edit().putStringSet("KeyBluetoothEarphones", Set.of("00:11:22:33:44:55")).commit();
        assertNull(read("a.mail", "Ann", "bt 1"));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Once the ACL-connected broadcast for the saved address has been delivered, reading is
        // allowed, until the Bluetooth preference is turned off.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(read("a.mail", "Ann", "bt 2"));
        prefs.edit().putBoolean("KeyReadWhenBluetoothEarphoneConnected", false).commit();
        assertNull(read("a.mail", "Ann", "bt 3"));
    }

    @Test
    public void removalDropsThePackageQueueAndTheStoppedUtteranceStartsTheNext() {
        // Three notifications are posted while speech is held; two come from a.mail with the same
        // title.
        service.onNotificationPosted(sbn("a.mail", "Ann", "one"));
        service.onNotificationPosted(sbn("a.chat", "Bob", "two"));
        service.onNotificationPosted(sbn("a.mail", "Ann", "three"));
        report();
        // After the sensor event the first text is being spoken and the other two wait in the
        // queue.
        assertEquals(2, sm.queue.size());
        // Removing an a.mail notification stops the engine and drops a.mail's queued three,
        // leaving Bob's two.
        service.onNotificationRemoved(sbn("a.mail", "Ann", "one"));
        assertTrue(tts.isStopped());
        assertEquals(1, sm.queue.size());
        shadowOf(Looper.getMainLooper()).idle();
        report();
        // one was spoken before the stop and two after it, while three never was.
        assertEquals(Arrays.asList(" Mail. Ann. one", " Chat. Bob. two"), tts.getSpokenTextList());
    }

    @Test
    public void resetBroadcastStopsSpeechAndBuildsANewEngine() {
        service.onNotificationPosted(sbn("a.mail", "Ann", "one"));
        service.onNotificationPosted(sbn("a.chat", "Bob", "two"));
        TextToSpeech old = sm.tts;
        // The reset broadcast, delivered when the looper idles, shuts the engine down, replaces
        // it, empties the queue and unregisters the sensor listener.
        app.sendBroadcast(new Intent("ACTION.RESET_TTS_ENGINE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tts.isShutdown());
        assertNotSame(old, sm.tts);
        assertTrue(sm.queue.isEmpty());
        assertFalse(sensors.hasListener(sm.sensorListener));
    }

    @Test
    public void afterDestroyTheNextNotificationStartsANewEngine() {
        service.onNotificationPosted(sbn("a.mail", "Ann", "held"));
        // Destroying the service while text is held shuts the engine down.
        service.onDestroy();
        assertTrue(tts.isShutdown());
        service = Robolectric.setupService(NotificationReaderService.class);
        // The held notification is removed from the new service before a fresh one arrives.
        service.onNotificationRemoved(sbn("a.mail", "Ann", "held"));
        service.onNotificationPosted(sbn("a.mail", "Ann", "again"));
        // The new engine needs its own onInit(SUCCESS) before the sensor event can release again.
        sm.onInit(TextToSpeech.SUCCESS);
        report();
        // sm.tts is read again because it now refers to the new engine.
        assertEquals(" Mail. Ann. again", shadowOf(sm.tts).getLastSpokenText());
    }

    /**
     * Extends Contacts by remembering the last URI queried. When no projection is given, it asks
     * for DISPLAY_NAME only, so the parent returns the one-column row {Home}.
     */
    public static class People extends IncomingCallReceiverTest.Contacts {
        static Uri last;
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            last = uri;
            return super.query(uri, p == null ? new String[]{ContactsContract.Contacts.DISPLAY_NAME} : p, s, a, o);
        }
    }

    @Test
    public void ringingDialerCallerIsAnnouncedOnceASecondAndRecorded() {
        // ContactsContract.AUTHORITY is the same com.android.contacts authority, so People now
        // answers contact queries.
        Robolectric.setupContentProvider(People.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_RINGTONE);
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("a.dialer");
        prefs.edit().putString("KeyIncomingCallPrefix", "Incoming").putString("KeyIncomingCallSuffix", "calls")
                .putString("KeyIncomingCallRepetition", "1").commit();
        // Posts an a.dialer notification carrying only a person URI, releases speech, and returns
        // what was spoken, or null.
        Function<String, String> ring = uri -> {
            tts.clearLastSpokenText();
            Notification n = new Notification.Builder(app, "c").addPerson(new Person.Builder().setUri(uri).build()).build();
            service.onNotificationPosted(new StatusBarNotification("a.dialer", "a.dialer", 1, null, 0, 0, n, Process.myUserHandle(), null, 0));
            report();
            shadowOf(Looper.getMainLooper()).idle();
            return tts.getLastSpokenText();
        };
        // The URI's last segment 5551234 matches Contacts, so Home is announced between the prefix
        // and suffix.
        assertEquals(" Incoming Home calls", ring.apply("content://com.android.contacts/contacts/5551234"));
        // Posting the same caller again speaks nothing new.
        assertNull(ring.apply("content://com.android.contacts/contacts/5551234"));
        // While the call rings, other apps' notifications are not read.
        assertNull(read("a.mail", "Ann", "Hi"));
        // A tel: URI is looked up through PhoneLookup's filter URI with the bare number appended,
        // as People.last confirms.
        assertEquals(" Incoming Home calls", ring.apply("tel:5551234"));
        assertEquals(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5551234"), People.last);
        // Each spoken ring is recorded under the incoming-call package, with an empty app name,
        // title Home and the spoken text as contents; the silent repeat adds no row.
        String h = "com.zalnovia.voicemesomething.incomingcall||Home| Incoming Home calls;";
        assertEquals(h + h, history());
    }
}

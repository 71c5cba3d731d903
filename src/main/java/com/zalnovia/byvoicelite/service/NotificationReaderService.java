/*
 * Listens to posted notifications, decides whether each should be spoken, builds a sentence from
 * it, hands that to the shared speech queue and records it in the history store.
 * onNotificationPosted runs a chain of gates: Do Not Disturb, connected audio outputs and chosen
 * Bluetooth devices, ringing-call handling, selected apps, silent notifications, repeat
 * suppression and the blacklist. It then rewrites the text (length limit, word substitution,
 * digits, links) before scheduling it. The package name travels with each utterance as its id,
 * which lets onNotificationRemoved drop queued speech for that package. onCreate registers
 * receivers and cancels a pending restart alarm, and onDestroy unregisters them and arms a new
 * one.
 */
package com.zalnovia.byvoicelite.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telecom.TelecomManager;

import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;

import history.HistoryEntry;
import history.HistoryStore;

import util.AppHelper;
import util.SpeechManager;

import java.net.URLDecoder;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationReaderService extends NotificationListenerService {

    public SharedPreferences preferences;
    public BluetoothConnectionReceiver bluetoothReceiver;
    /**
     * Static so the alarm armed in onDestroy outlives this instance, letting the next onCreate
     * cancel it.
     */
    public static PendingIntent pendingRestartIntent;
    /**
     * Last caller URI and the time it was handled, used to ignore the same caller notified again
     * within a second.
     */
    public String lastCallerUri = "";
    public long lastCallerTime = 0;
    public boolean listenerConnected = false;

    /**
     * Returns the first n sentences, split by the sentence rules of the device's first locale.
     * Each segment keeps its trailing whitespace, so for "Hi. How are you? Bye." with n = 2 the
     * result is "Hi. How are you? ". When n is zero or negative, i never equals n and the whole
     * text comes back; empty text yields "".
     */
    public final String firstSentences(String str, int n) {
        BreakIterator iterator = BreakIterator.getSentenceInstance(getResources().getConfiguration().getLocales().get(0));
        iterator.setText(str);

        int start = iterator.first();
        StringBuilder sb = new StringBuilder();
        for (int i = 1, end = iterator.next();
             end != BreakIterator.DONE;
             start = end, end = iterator.next(), i++) {
            String sentence = str.substring(start, end);
            sb.append(sentence);
            if (i == n) break;
        }
        return sb.toString();
    }

    /**
     * Cuts str to its first n chars, treating a negative n as 0; truncate("hello", 3) gives "hel",
     * and a string no longer than n is returned as is.
     */
    public final String truncate(String str, int n) {
        if (n < 0) n = 0;
        if (str.length() <= n) return str;
        return str.substring(0, n);
    }

    /**
     * Appends ". " to the trimmed text unless its last char is a comma or period, so "Mail"
     * becomes "Mail. " and "Mail." stays as is; null or empty text is returned untouched.
     */
    public final String ensureTerminalPunctuation(String text) {
        if (text != null && !text.isEmpty()) {
            char lastChar = text.charAt(text.length() - 1);
            if (lastChar != ',' && lastChar != '.') {
                text = text.trim() + ". ";
            }
        }
        return text;
    }

    /**
     * Handles the app's reset broadcast by stopping current speech first and then resetting the
     * engine, so nothing keeps playing through the old engine.
     */
    public final BroadcastReceiver ttsResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SpeechManager sm = SpeechManager.getInstance(context);
            sm.stopSpeech(true);
            sm.resetTts();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The profile proxies are requested only when the static instance is unset, and each
        // listener gets the shared receiver as host. The HEARING_AID profile constant exists only
        // from API level Q, hence the version check.
        if (BluetoothConnectionReceiver.instance == null) {
            BluetoothConnectionReceiver.instance = new BluetoothConnectionReceiver();
            ProfileProxyListener.ServiceHost serviceHost = BluetoothConnectionReceiver.instance;
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new ProfileProxyListener(serviceHost, this), BluetoothProfile.HEADSET);
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new ProfileProxyListener(serviceHost, this), BluetoothProfile.A2DP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, new ProfileProxyListener(serviceHost, this), BluetoothProfile.HEARING_AID);
            }
        }
        bluetoothReceiver = BluetoothConnectionReceiver.instance;
        // onDestroy unregisters both receivers registered here, so any receiver added to onCreate
        // needs a matching unregister there.
        registerReceiver(ttsResetReceiver, new IntentFilter("ACTION.RESET_TTS_ENGINE"));

        final IntentFilter actions = new IntentFilter();
        actions.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        actions.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        actions.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, actions);

        // A restart alarm armed by an earlier onDestroy is no longer needed once the service runs
        // again, so it is cancelled and the static is cleared.
        if (pendingRestartIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingRestartIntent);
            }
            pendingRestartIntent = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(ttsResetReceiver);
        unregisterReceiver(bluetoothReceiver);

        // Arms an alarm-clock alarm 3000 ms from now that broadcasts the restart action to
        // BootCompletedReceiver; the static field lets the next onCreate cancel it.
        Intent intent = new Intent(getApplicationContext(), BootCompletedReceiver.class);
        intent.setAction("ACTION.RESTART_NOTIFICATION_READER_SERVICE");
        pendingRestartIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            long restartTime = Calendar.getInstance().getTimeInMillis() + 3000;
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(restartTime, pendingRestartIntent), pendingRestartIntent);
        }

        // The speech singleton is torn down: callbacks are dropped, the queue is cleared, TTS is
        // shut down, and initializing is reset so the next use starts TTS again.
        SpeechManager sm = SpeechManager.getInstance(this);
        sm.unregisterSensor();
        sm.sensorRunnable = null;
        sm.handler = null;
        sm.stopSpeech(true);
        sm.queue.clear();
        TextToSpeech tts = sm.tts;
        if (tts != null) {
            tts.stop();
            sm.tts.shutdown();
            sm.tts = null;
        }
        sm.initializing = false;
    }

    @Override
    public void onListenerConnected() {
        listenerConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        listenerConnected = false;
        // Disabling and then re-enabling the component, followed by requestRebind, asks the system
        // to bind the listener again after a disconnect.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationReaderService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationReaderService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        requestRebind(new ComponentName(getApplicationContext(), NotificationReaderService.class));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final boolean accessNotificationPolicy = notificationManager.isNotificationPolicyAccessGranted();
        // Do Not Disturb is honoured only when policy access is granted; in that case any
        // interruption filter other than ALL skips the notification.
        if (accessNotificationPolicy) {
            if (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                return;
            }
        }

        // All three output preferences default to true, so reading is allowed in every output
        // state until one is turned off.
        final boolean readWhenNoDevice = preferences.getBoolean(getString(R.string.KeyReadWhenNoConnectedDevice), true);
        final boolean readWhenWired = preferences.getBoolean(getString(R.string.KeyReadWhenWiredEarphoneConnected), true);
        final boolean readWhenBluetooth = preferences.getBoolean(getString(R.string.KeyReadWhenBluetoothEarphoneConnected), true);

        boolean wiredEarPhoneConnected = false;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // Wired means any output of type wired headphones, wired headset or USB headset.
            for (AudioDeviceInfo o : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                if (o.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || o.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || o.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    wiredEarPhoneConnected = true;
                    break;
                }
            }
        }
        boolean bluetoothOn = false;
        AudioManager audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager2 != null) {
            for (AudioDeviceInfo o : audioManager2.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                // Only A2DP and hearing-aid output types set this flag.
                if (o.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || o.getType() == AudioDeviceInfo.TYPE_HEARING_AID) {
                    bluetoothOn = true;
                    break;
                }
            }
        }
        // With a Bluetooth output present, reading also needs the connect permission (checked only
        // from API level S), the Bluetooth preference, and at least one linked address in the
        // user's chosen set. With no set stored, nothing matches and the notification is skipped.
        if (bluetoothOn) {
            final String permBluetooth = "android.permission.BLUETOOTH_CONNECT";
            boolean bluetoothPermissionGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    || (checkSelfPermission(permBluetooth) != PackageManager.PERMISSION_DENIED);
            if (!bluetoothPermissionGranted || !readWhenBluetooth) return;
            Set<String> setBluetoothDevices = preferences.getStringSet(getString(R.string.KeyBluetoothEarphones), null);
            if (setBluetoothDevices == null) {
                setBluetoothDevices = new HashSet<>();
            }
            boolean deviceConnected = false;
            // The break leaves only the inner loop; the outer loop keeps scanning, but
            // deviceConnected stays true.
            for (BluetoothConnectionReceiver.ConnectedDevice device : bluetoothReceiver.connectedDevices) {
                for (String d : setBluetoothDevices) {
                    if (d.equals(device.address)) {
                        deviceConnected = true;
                        break;
                    }
                }
            }
            if (!deviceConnected) return;
        }
        if (wiredEarPhoneConnected) {
            if (!readWhenWired) return;
        }

        // The wired and Bluetooth gates above are independent, so with both outputs present each
        // must pass; this gate applies only when neither is present.
        if (!(wiredEarPhoneConnected || bluetoothOn)) { // No device is connected
            if (!readWhenNoDevice) return;
        }

        String packageName = sbn.getPackageName();

        // In ringtone mode only the default dialer's notifications are handled, and every other
        // notification returns at the end of this block without being read.
        boolean phoneRinging = AppHelper.getMode(this) == AudioManager.MODE_RINGTONE;
        String defaultDialerName = "";
        if (phoneRinging) {
            TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
            defaultDialerName = tm.getDefaultDialerPackage();
            boolean readIncomingCall = preferences.getBoolean(getString(R.string.KeyReadIncomingCall), true);
            // While ringing, only the default dialer's notifications are handled, and only when
            // incoming-call reading is on.
            if (readIncomingCall && packageName.equals(defaultDialerName)) {
                Notification notification = sbn.getNotification();
                Bundle extras = notification.extras;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API level P the people list is read; below that a ringing notification
                    // is ignored. The contacts permission is needed for the name lookups that
                    // follow.
                    if (checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_DENIED) return;
                    if (extras.getStringArrayList(Notification.EXTRA_PEOPLE_LIST) == null) return;
                    ArrayList<Person> people = extras.getParcelableArrayList(Notification.EXTRA_PEOPLE_LIST);

                    if (people == null) return;
                    // The default comes from a resource bool, and the lookup below runs only when
                    // this preference is false.
                    boolean readCallerName = preferences.getBoolean(
                            getString(R.string.KeyReadingCallerName), getResources().getBoolean(R.bool.ValReadingCallerName));
                    if (!readCallerName) {
                        String callerName = "";
                        // People are tried in order. People with empty or other URIs are skipped,
                        // and the first content or tel URI whose query returns a cursor ends the
                        // loop, even when that cursor holds no name.
                        for (Person person : people) {
                            String personUri = person.getUri();
                            if (personUri == null || personUri.isEmpty()) continue;
                            // Skip the same caller when notified again within a second.
                            if (lastCallerUri.equals(personUri) && (System.currentTimeMillis() - lastCallerTime) < 1000) return;
                            // Recorded before the lookup, so a second notification for this caller
                            // within 1000 ms returns even if this lookup finds no name.
                            lastCallerUri = personUri;
                            lastCallerTime = System.currentTimeMillis();
                            if (personUri.startsWith("content://")) { // Contact Uri
                                Uri contactUri = Uri.parse(personUri);
                                if (contactUri == null) continue;
                                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                                if (cursor == null) continue;
                                if (cursor.moveToFirst()) {
                                    callerName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                }
                                if (cursor.isClosed() == false) cursor.close();

                                break;
                            } else if (personUri.startsWith("tel:")) {
                                String phoneNumber = personUri.replace("tel:", "");
                                if (phoneNumber.isEmpty()) continue;
                                // The number is URI-encoded and appended to the PhoneLookup filter
                                // URI, which returns the matching contact's display name.
                                Uri phoneNumberUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                                if (phoneNumberUri == null) continue;
                                Cursor cursor = getContentResolver().query(phoneNumberUri,
                                        new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME },
                                        null, null, null);
                                if (cursor == null) continue;
                                if (cursor.moveToFirst()) {
                                    callerName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                }
                                if (cursor.isClosed() == false) cursor.close();

                                break;
                            }
                        }

                        // A caller with no contact name is not announced.
                        if (callerName.isEmpty()) return;

                        String readingPrefixIncomingCall = preferences.getString(getString(R.string.KeyIncomingCallPrefix), "");
                        String readingSuffixIncomingCall = preferences.getString(getString(R.string.KeyIncomingCallSuffix), "");
                        String result = "";
                        // Each part brings its own leading space, so prefix "Call from", name
                        // "Ann" and an empty suffix give " Call from Ann".
                        result += readingPrefixIncomingCall.isEmpty() ? "" : " " + readingPrefixIncomingCall;
                        result += " " + callerName;
                        result += readingSuffixIncomingCall.isEmpty() ? "" : " " + readingSuffixIncomingCall;

                        String readingCountString = preferences.getString(getString(R.string.KeyIncomingCallRepetition),
                                "3");
                        int readingCount = Integer.parseInt(readingCountString);
                        // Only the counts 1, 3, 5, 10 and 1000 are kept; any other number becomes
                        // 3.
                        switch (readingCount) {
                            case 1:
                            case 3:
                            case 5:
                            case 10: break;
                            case 1000: break;
                            default: readingCount = 3;
                        }

                        // With a null id, removal by package never matches this utterance, so
                        // removing the call notification leaves it queued.
                        SpeechManager.getInstance(NotificationReaderService.this).scheduleSpeech(
                                readingCount, result, null);

                        HistoryEntry entry = new HistoryEntry();
                        // Call history uses a fixed package tag and stores the caller name as the
                        // title.
                        entry.packageName = "com.zalnovia.voicemesomething.incomingcall";
                        entry.appName = "";
                        entry.title = callerName;
                        entry.contents = result;
                        entry.occurredDate = System.currentTimeMillis();
                        HistoryStore.getInstance(this).add(entry);
                    }
                } else {
                    return;
                }

                return;
            }
            return;
        }

        // Only packages in the selected set are read; with no set stored, nothing is read.
        Set<String> setAppNames = preferences.getStringSet(getString(R.string.KeySelectedApps), null);
        if (setAppNames == null) {
            setAppNames = new HashSet<>();
        }
        if (setAppNames.contains(packageName) == false) return;

        final boolean noSilentNotification = preferences.getBoolean(getString(R.string.KeyDoNotReadSilentNotifications), true);
        if (noSilentNotification) {
            boolean vibrationSet = false;
            Uri soundUri = null;
            long[] vibrationPattern = null;

            // From API level O, channel ids mark silent posts for a few messaging packages, where
            // a null or quiet channel is skipped, and every other notification counts as audible
            // through vibrationSet. Before O, the notification's own sound URI and vibration
            // pattern decide.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = sbn.getNotification().getChannelId();
                if (packageName.startsWith("com.facebook")) {
                    if (channelId == null || channelId.contains("chathead")) return;
                }
                if (packageName.equals("com.kakao.talk")) {
                    if (channelId == null || channelId.equals("quiet_new_message")) return;
                } else if (packageName.equals("com.whatsapp")) {
                    if (channelId == null || channelId.startsWith("silent_notifications_")) return;
                }
                vibrationSet = true;
            } else {
                soundUri = sbn.getNotification().sound;
                vibrationPattern = sbn.getNotification().vibrate;
            }

            if (vibrationPattern != null) {
                // Any positive step counts as vibration; an all-zero pattern does not.
                for (long t: vibrationPattern) {
                    if (t > 0) {
                        vibrationSet = true;
                        break;
                    }
                }
            }

            // A notification is silent when it has no sound URI with a non-empty path and no
            // vibration.
            if ((soundUri == null
                    || soundUri.getPath() == null || soundUri.getPath().isEmpty())
                            && vibrationSet == false) {
                return;
            }
        }

        PackageManager pm = getApplicationContext().getPackageManager();
        String applicationLabel = "";
        // If the package can't be resolved, the label stays empty and the notification is still
        // read.
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            applicationLabel = info != null ? (String) pm.getApplicationLabel(info) : "";
        } catch (PackageManager.NameNotFoundException e) {

        }

        Bundle extras = sbn.getNotification().extras;
        String readingTitle = "";
        CharSequence cs = extras.getCharSequence(Notification.EXTRA_TITLE);
        if (cs != null) {
            readingTitle = cs.toString();
            // For one package, a parenthesised part before a colon is removed, so "Team (3
            // messages): Ann" becomes "Team: Ann".
            if (packageName.equals("com.whatsapp")) {
                readingTitle = readingTitle.replaceAll(" \\((.*?)\\):", ":");
            } else if (packageName.equals("org.telegram.messenger")) {
                readingTitle = readingTitle.replaceAll(" \\((\\d+)\\)", ""); // To remove " (1000)"
            }
        }
        String readingContentsOfNotification = null;
        // The expanded text is preferred and the short text is used when it is missing or empty;
        // blank contents end processing.
        cs = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        if (cs != null) {
            readingContentsOfNotification = cs.toString();
        }
        if (readingContentsOfNotification == null || readingContentsOfNotification.isEmpty()) {
            cs = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (cs != null) {
                readingContentsOfNotification = cs.toString();
            }
        }
        if (readingContentsOfNotification == null) {
            readingContentsOfNotification = "";
        }

        if (readingContentsOfNotification.trim().isEmpty()) return;

        // Cut to 254 chars because this truncated title is both the key of the repeat query and
        // the title stored in history.
        String truncatedTitle = truncate(readingTitle, 254);
        String numberOfCharactersToRead = preferences.getString(getString(R.string.KeyNumberOfCharactersToRead), "3");
        // Values "0" to "2" keep 1 to 3 sentences, and "3" to "6" keep 30, 60, 100 or 200 chars.
        // The default "3" keeps 30 chars, and any other value leaves the contents whole.
        switch (numberOfCharactersToRead) {
            case "0": readingContentsOfNotification = firstSentences(readingContentsOfNotification, 1); break;
            case "1": readingContentsOfNotification = firstSentences(readingContentsOfNotification, 2); break;
            case "2": readingContentsOfNotification = firstSentences(readingContentsOfNotification, 3); break;
            case "3": readingContentsOfNotification = truncate(readingContentsOfNotification, 30); break;
            case "4": readingContentsOfNotification = truncate(readingContentsOfNotification, 60); break;
            case "5": readingContentsOfNotification = truncate(readingContentsOfNotification, 100); break;
            case "6": readingContentsOfNotification = truncate(readingContentsOfNotification, 200); break;
        }

        int doNotReadSameNotifications = -1; // the index of the list item
        String doNotReadSameNotificationString = preferences.getString(
                        getString(R.string.KeyDoNotReadSameNotifications), "0");
        // Preferences "1" to "5" map to indexes 0 to 4, then to gaps of 30, 60, 180, 360 or 0
        // minutes; the default "0" or an unknown value keeps index -1 and a 10-minute gap. For
        // "2", since = now − 60 × 60 × 1000 = now − 3,600,000 ms.
        switch (doNotReadSameNotificationString) {
            case "1": doNotReadSameNotifications = 0; break;
            case "2": doNotReadSameNotifications = 1; break;
            case "3": doNotReadSameNotifications = 2; break;
            case "4": doNotReadSameNotifications = 3; break;
            case "5": doNotReadSameNotifications = 4; break;
        }
        int _gap = 10; // in minutes
        switch (doNotReadSameNotifications) {
            case 0: _gap = 30; break;
            case 1: _gap = 60; break;
            case 2: _gap = 60 * 3; break;
            case 3: _gap = 60 * 6; break;
            case 4: _gap = 0; break;
        }
        long currentTimeMillis = System.currentTimeMillis();
        HistoryStore hs = HistoryStore.getInstance(this);
        boolean tooClose;
        // Skip if the same contents were read for the same title within the gap.
        synchronized (hs) {
            if (_gap <= 0) {
                tooClose = false;
            } else {
                long since = System.currentTimeMillis() - _gap * 60 * 1000;
                // Only the newest row for this package and title is read. It counts as a repeat
                // when its contents match ignoring case and it is newer than since; a gap of 0
                // skips the lookup entirely.
                Cursor cursor = hs.database
                        .rawQuery("SELECT _occurredDate, _readContents FROM Timeline WHERE _packageName=? AND _readTitle=? ORDER BY _occurredDate DESC LIMIT 1;",
                        new String[]{packageName, truncatedTitle}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        tooClose = cursor.getString(1).toLowerCase().equals(readingContentsOfNotification.toLowerCase())
                                && cursor.getLong(0) > since;
                    } else {
                        tooClose = false;
                    }
                    cursor.close();
                } else {
                    tooClose = false;
                }
            }
        }
        if (tooClose) {
            return;
        }

        // Label, title and contents are joined with ". " unless already punctuated. The title is
        // dropped when empty or equal to the label, and the contents when equal to the title, so
        // label "Mail", title "Ann" and contents "Hi" give "Mail. Ann. Hi".
        String result = ensureTerminalPunctuation(applicationLabel);
        if (readingTitle.isEmpty() == false && applicationLabel.equals(readingTitle) == false) {
            result = result + readingTitle;
        }
        if (readingTitle.equals(readingContentsOfNotification) == false) {
            result = ensureTerminalPunctuation(result.trim());
            result = result + readingContentsOfNotification;
        }

        // One preference sets case sensitivity for both the blacklist and word substitution.
        boolean caseSensitiveBlacklist = preferences.getBoolean(getString(R.string.KeyCaseSensitiveBlacklistAndWordSubstitution), false);
        Set<String> blacklists = preferences.getStringSet(getString(R.string.KeyBlacklists), null);
        if (blacklists != null && blacklists.size() > 0) {
            // Keywords are stored URL-encoded, then decoded and trimmed before matching against
            // the whole composed sentence, label included. Any hit drops the notification, and a
            // keyword that fails to decode is skipped.
            for (String keyword : blacklists) {
                try {
                    if (caseSensitiveBlacklist) {
                        if (result.contains(URLDecoder.decode(keyword, "UTF-8").trim())) return;
                    } else {
                        keyword = URLDecoder.decode(keyword, "UTF-8").toLowerCase();
                        if (result.toLowerCase().contains(keyword.trim())) return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Set<String> wordSubstitution = preferences.getStringSet(getString(R.string.KeyWordSubstitutionLists), null);
        if (wordSubstitution != null && wordSubstitution.size() > 0) {
            for (String lt_: wordSubstitution) {
                // Each entry is "from:::to", both parts URL-encoded, and an entry without the
                // separator throws inside the try and is skipped. In case-insensitive mode the
                // whole sentence is lowercased, even when the source text does not occur.
                String[] lt = lt_.split(":::");
                try {
                    if (caseSensitiveBlacklist) {
                        result = result.replace(URLDecoder.decode(lt[0], "UTF-8"), URLDecoder.decode(lt[1], "UTF-8"));
                    } else {
                        result = result.toLowerCase().replace(
                                URLDecoder.decode(lt[0], "UTF-8").toLowerCase(),
                                URLDecoder.decode(lt[1], "UTF-8").toLowerCase());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        boolean readNumbersOneByOne = preferences.getBoolean(getString(R.string.KeyReadNumbersOneByOne), true);
        if (readNumbersOneByOne) {
            // Each run of digits is spaced out so the engine reads the digits singly: "Room 42"
            // becomes "Room 4 2 ". replace changes every occurrence of the run in the sentence.
            Pattern p = Pattern.compile("(\\d+)"); // one or more digits
            Matcher m = p.matcher(result);
            while (m.find()) {
                String match = m.group();
                StringBuilder sb = new StringBuilder();
                for (char ch: match.toCharArray()) {
                    sb.append(Character.valueOf(ch).toString() + " "); // one by one
                }
                result = result.replace(match, sb.toString());
            }
        }

        // Splitting on whitespace and rejoining with one leading space per word collapses the
        // extra spaces left by earlier steps.
        String[] words = result.trim().split("\\s+");

        result = "";

        // The anchored pattern matches a word that is an entire http or https URL, and the looser
        // second pattern finds a domain-like span anywhere in the word. The matched span is
        // replaced by the localized link word, keeping any text before it.
        final Pattern pattern = Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(:([^\\/]*))?((\\/[^\\s\\/\\/]+)*)?\\/?([^#\\s\\?]*)(\\?([^#\\s]*))?(#(\\w*))?$");
        Pattern p2 = Pattern.compile("((https?):\\/\\/)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=,]*)");
        for (String word : words) {
            Matcher matcher = pattern.matcher(word);
            boolean valid = false; // check if URL is valid or not
            int start = 0, end = 0; // These indexes define where the string is in words[i].
            while (matcher.find()) {
                valid = true;
                start = matcher.start();
                end = matcher.end();
                break;
            }
            if (valid == false) {
                Matcher matcher2 = p2.matcher(word);
                while (matcher2.find()) {
                    valid = true;
                    start = matcher2.start();
                    end = matcher2.end();
                    break;
                }
            }
            if (valid) {
                String startText = "", prefix = "", suffix = "";
                if (start > 0) {
                    startText = word.substring(0, start);
                }
                prefix = " " + getString(R.string.url_text) + " ";
                if (end < word.length() - 1) {
                    suffix = word.substring(end, word.length() - 1);
                }

                word = startText + prefix + suffix;
            }

            result += " " + word;
        }

        // Spoken once with the package as id, so removing a notification from this package drops
        // this utterance from the queue or stops it.
        SpeechManager.getInstance(this).scheduleSpeech(1, result, packageName);

        // History stores the truncated title and the shortened contents rather than the composed
        // sentence.
        HistoryEntry entry = new HistoryEntry();
        entry.packageName = packageName;
        entry.appName = applicationLabel;
        entry.title = truncatedTitle;
        entry.contents = readingContentsOfNotification;
        entry.occurredDate = System.currentTimeMillis();
        HistoryStore.getInstance(this).add(entry);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Removal is keyed by package. Removing any notification from a package drops every queued
     * utterance from it and stops the engine if that package was being spoken; the stopped
     * utterance's end callback then starts the next item. A null or blank package stops all
     * speech.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        SpeechManager sm = SpeechManager.getInstance(this);
        String removedNotificationId = sbn.getPackageName();
        // Holding the queue's monitor keeps the current-item check and the queue removal together
        // against other code that locks the same queue.
        synchronized (sm.queue) {
            if (removedNotificationId == null || removedNotificationId.trim().isEmpty()) {
                sm.stopSpeaking();
            } else {
                SpeechManager.Utterance currentItem = sm.currentItem;
                if (currentItem != null) {
                    String notificationId = currentItem.id;
                    if (notificationId != null && !notificationId.trim().isEmpty()
                            && sm.currentItem.id.equals(removedNotificationId)) {
                        if (sm.tts != null) sm.tts.stop();
                    }
                }
                ArrayList<SpeechManager.Utterance> toRemove = new ArrayList<>();
                for (SpeechManager.Utterance queueItem: sm.queue) {
                    String notificationId = queueItem.id;
                    if (notificationId != null && !notificationId.trim().isEmpty()
                            && notificationId.equals(removedNotificationId)) {
                        toRemove.add(queueItem);
                    }
                }
                sm.queue.removeAll(toRemove);
            }
        }
    }
}

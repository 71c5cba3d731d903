/*
 * Tests the settings screens together. It covers the start-up dialog on the main and what-to-read
 * screens, which sends the user to whatever is still missing, plus the permission rows with their
 * status icons, the app and Bluetooth device pickers, and the how-to-read options. grant, install
 * and device set up the shadowed system state: permissions, battery exemption,
 * notification-listener access, packages and paired devices. open builds a screen and records its
 * fragment, and started, requested and shows read back what the screen did.
 */
package com.zalnovia.byvoicelite.activity;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.service.NotificationReaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The permissions screen's class name relative to the app package, which is the form started
     * returns.
     */
    private static final String PERMISSIONS = ".activity.PermissionsActivity";
    private Application app;
    private SharedPreferences prefs;
    /**
     * Kept so tests can pause, resume or recreate the same screen.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    private PreferenceFragmentCompat fragment;

    @Before
    public void before() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void open(Class<? extends AppCompatActivity> type) {
        // Without this reset, getLatestAlertDialog could return a dialog from a screen opened
        // earlier in the same test.
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are reported by their component's short class name and implicit ones by
        // their action, so one string covers both activity and settings launches. null means
        // nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    /**
     * Opens the screen and, if it raised an alert dialog, checks that it cannot be cancelled,
     * presses the positive button and returns what that started. null means no dialog appeared.
     */
    private String dialogLeadsTo(Class<? extends AppCompatActivity> type) {
        open(type);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return null;
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return started();
    }

    private void grant(boolean battery, boolean access, String... permissions) {
        // Denies all three permissions first, so only those passed in end up granted, whatever an
        // earlier call granted.
        shadowOf(app).denyPermissions(READ_PHONE_STATE, READ_CONTACTS, BLUETOOTH_CONNECT);
        shadowOf(app).grantPermissions(permissions);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), battery);
        // Listener access is given by writing the reader service's flattened component name into
        // the secure setting, and null clears it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                access ? new ComponentName(app, NotificationReaderService.class).flattenToString() : null);
    }

    /**
     * The generic return lets callers assign to the subtype they expect without a cast. A wrong
     * type fails with ClassCastException at the assignment.
     */
    private <T extends Preference> T pref(int key) {
        return fragment.findPreference(app.getString(key));
    }

    private void click(int key) {
        pref(key).performClick();
        idle();
    }

    private int icon(int key) {
        // Returns the drawable resource the icon was created from, so tests can compare it with
        // ic_status_ok or ic_status_warning.
        return shadowOf(pref(key).getIcon()).getCreatedFromResId();
    }

    private String requested() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Keeps only the low 16 bits of the request code, so the result ends with the number the
        // screen asked with, such as 10001, even if higher bits are set.
        return Arrays.toString(request.requestedPermissions) + (request.requestCode & 0xffff);
    }

    private void install(String pkg, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A package installed without a launcher activity is used to check that such apps are left
        // out of the app list.
        if (!launchable) return;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A launchable package gets an activity answering ACTION_MAIN with CATEGORY_LAUNCHER. Only
        // packages set up this way are expected in the app list.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private List<Preference> rows(int key) {
        PreferenceCategory category = pref(key);
        List<Preference> rows = new ArrayList<>();
        for (int i = 0; i < category.getPreferenceCount(); i++) rows.add(category.getPreference(i));
        return rows;
    }

    private static BluetoothDevice device(String address, String name, int deviceClass) {
        // The device class is built through BluetoothClass's int constructor by reflection. The
        // class constant passed in decides whether the device counts as audio in the picker.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    private boolean shows(String text) {
        // Idles first, so views added in response to the last click are in place before the tree
        // is searched.
        idle();
        return has(activity.getWindow().getDecorView(), text);
    }

    private static boolean has(View view, String text) {
        // contentEquals accepts any CharSequence, so styled text matches as long as its characters
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void mainDialogLeadsToTheFix() {
        // With no permissions, no battery exemption and no listener access, the dialog leads to
        // the permissions screen.
        assertEquals(PERMISSIONS, dialogLeadsTo(MainActivity.class));
        grant(true, true, READ_PHONE_STATE, READ_CONTACTS);
        // Once those are granted, the next missing item is the app selection, so the dialog leads
        // to the what-to-read screen.
        assertEquals(".activity.WhatToReadActivity", dialogLeadsTo(MainActivity.class));
        prefs.edit().putBoolean(app.getString(R.string.KeyReadWhenBluetoothEarphoneConnected), true).commit();
        // Turning on reading when a Bluetooth earphone connects, while BLUETOOTH_CONNECT is still
        // denied, sends the dialog to the when-to-read screen first.
        assertEquals(".activity.WhenToReadActivity", dialogLeadsTo(MainActivity.class));
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so on 30 the missing app
        // selection is reported instead. The finally block restores 35 so later checks see that
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertEquals(".activity.WhatToReadActivity", dialogLeadsTo(MainActivity.class));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        prefs.edit().putStringSet(app.getString(R.string.KeySelectedApps), Collections.singleton("a.b")).commit();
        grant(true, true, READ_PHONE_STATE, READ_CONTACTS, BLUETOOTH_CONNECT);
        // With an app selected and every permission granted, nothing is missing and no dialog
        // appears.
        assertNull(dialogLeadsTo(MainActivity.class));
    }

    @Test
    public void permissionDialogsAskForEachRequirement() {
        // Each case leaves exactly one requirement missing, in turn: battery exemption, listener
        // access, phone state, then contacts. Every one must lead to the permissions screen.
        grant(false, true, READ_PHONE_STATE, READ_CONTACTS);
        assertEquals(PERMISSIONS, dialogLeadsTo(MainActivity.class));
        grant(true, false, READ_PHONE_STATE, READ_CONTACTS);
        assertEquals(PERMISSIONS, dialogLeadsTo(MainActivity.class));
        grant(true, true, READ_CONTACTS);
        assertEquals(PERMISSIONS, dialogLeadsTo(MainActivity.class));
        grant(true, true, READ_PHONE_STATE);
        assertEquals(PERMISSIONS, dialogLeadsTo(MainActivity.class));
        // The what-to-read screen raises the same dialog while contacts or phone state is still
        // missing.
        assertEquals(PERMISSIONS, dialogLeadsTo(WhatToReadActivity.class));
        grant(true, true, READ_CONTACTS);
        assertEquals(PERMISSIONS, dialogLeadsTo(WhatToReadActivity.class));
    }

    @Test
    public void ttsRowOpensSettingsAndResetsEngineOnReturn() {
        open(MainActivity.class);
        fragment.findPreference("KeySetTTS").performClick();
        // The row opens the system text-to-speech settings by action, so started returns the
        // action rather than a class name.
        assertEquals("com.android.settings.TTS_SETTINGS", started());
        controller.pause();
        // Leaving the screen sends nothing, and the reset broadcast goes out only on returning.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        controller.resume();
        assertEquals("ACTION.RESET_TTS_ENGINE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        controller.pause().resume();
        // A later pause and resume without another click sends no further broadcast.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void permissionRowsShowTheirStateAndOpenWhatFixesIt() {
        // Leaves battery exemption and phone state missing while listener access and contacts are
        // granted, and the four icons below mirror that.
        grant(false, true, READ_CONTACTS);
        open(PermissionsActivity.class);
        assertEquals(R.drawable.ic_status_warning, icon(R.string.KeyBattery));
        assertEquals(R.drawable.ic_status_ok, icon(R.string.KeyNotificationAccessRight));
        assertEquals(R.drawable.ic_status_warning, icon(R.string.KeyPhoneState));
        assertEquals(R.drawable.ic_status_ok, icon(R.string.KeyReadContacts));
        click(R.string.KeyPhoneState);
        // The phone-state row asks for that single permission with request code 10001.
        assertEquals("[" + READ_PHONE_STATE + "]10001", requested());
        click(R.string.KeyReadContacts);
        // An already granted permission is not requested again, and a message is shown instead.
        assertTrue(shows("Requested permission is already granted!"));
        click(R.string.KeyBattery);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started());
        click(R.string.KeyNotificationAccessRight);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started());
        grant(true, false, READ_PHONE_STATE);
        // The icons are expected to refresh on resume, so pausing and resuming picks up the
        // changed grants.
        controller.pause().resume();
        assertEquals(R.drawable.ic_status_ok, icon(R.string.KeyBattery));
        assertEquals(R.drawable.ic_status_warning, icon(R.string.KeyNotificationAccessRight));
        assertEquals(R.drawable.ic_status_ok, icon(R.string.KeyPhoneState));
        assertEquals(R.drawable.ic_status_warning, icon(R.string.KeyReadContacts));
        click(R.string.KeyReadContacts);
        // The contacts row uses request code 10002.
        assertEquals("[" + READ_CONTACTS + "]10002", requested());
    }

    @Test
    public void whatToReadListsLaunchableAppsByNameAndStoresTheChoice() {
        grant(true, true, READ_PHONE_STATE, READ_CONTACTS);
        install("b.pkg", "beta", true);
        install("c.pkg", "Gamma", true);
        install("a.pkg", "Alpha", true);
        install("n.pkg", "Hidden", false);
        open(WhatToReadActivity.class);
        // No start-up dialog appears here, because phone state, contacts, battery exemption and
        // listener access are all granted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Ten simulated milliseconds let the app list finish loading and hide the loading
        // container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container).getVisibility());
        List<String> titles = new ArrayList<>();
        for (Preference row : rows(R.string.KeyAppsCategory)) {
            assertTrue(row instanceof SwitchPreferenceCompat);
            titles.add(row.getTitle().toString());
        }
        // Keeps only the titles of the installed test packages, since the list can hold other
        // apps. The expected order Alpha, beta, Gamma shows a name sort that ignores case and
        // leaves out the package with no launcher activity.
        titles.retainAll(Arrays.asList("Alpha", "beta", "Gamma", "Hidden"));
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), titles);
        String key = app.getString(R.string.KeySelectedApps);
        rows(R.string.KeyAppsCategory).get(titles.indexOf("beta")).performClick();
        // Switching a row on adds its package name to the saved set, and a second switch adds to
        // that set rather than replacing it.
        assertEquals(Collections.singleton("b.pkg"), prefs.getStringSet(key, null));
        rows(R.string.KeyAppsCategory).get(titles.indexOf("Alpha")).performClick();
        assertEquals(new HashSet<>(Arrays.asList("a.pkg", "b.pkg")), prefs.getStringSet(key, null));
    }

    @Test
    public void whenToReadListsPairedAudioDevicesAndStoresTheChoice() {
        grant(true, true, BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:11:22:33:44:55", "Buds", BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES),
                device("00:11:22:33:44:66", "Phone", BluetoothClass.Device.PHONE_SMART))));
        open(WhenToReadActivity.class);
        List<Preference> rows = rows(R.string.KeySelectedBluetoothDevicesCategory);
        // Only the headphones are listed, and the smartphone is left out because its class is not
        // an audio class.
        assertEquals(1, rows.size());
        SwitchPreferenceCompat buds = (SwitchPreferenceCompat) rows.get(0);
        assertEquals("Buds", buds.getTitle().toString());
        // The row shows the device name as its title and its address as its summary. Switching it
        // on saves the address.
        assertEquals("00:11:22:33:44:55", buds.getSummary().toString());
        buds.performClick();
        assertEquals(Collections.singleton("00:11:22:33:44:55"), prefs.getStringSet(app.getString(R.string.KeyBluetoothEarphones), null));
    }

    @Test
    public void bluetoothSwitchNeedsBluetoothConnect() {
        String key = app.getString(R.string.KeyReadWhenBluetoothEarphoneConnected);
        prefs.edit().putBoolean(key, true).commit();
        open(WhenToReadActivity.class);
        SwitchPreferenceCompat bluetooth = pref(R.string.KeyReadWhenBluetoothEarphoneConnected);
        // A saved true is switched off on opening because BLUETOOTH_CONNECT is not granted, and
        // the preference is rewritten as false.
        assertFalse(bluetooth.isChecked());
        assertFalse(prefs.getBoolean(key, true));
        bluetooth.performClick();
        assertFalse(bluetooth.isChecked());
        // Clicking asks for the permission with request code 100002 and leaves the switch off
        // until the result arrives.
        assertEquals(100002, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT);
        // Delivering a granted result for that request code (0 is PERMISSION_GRANTED) turns on
        // both the switch and the saved value.
        activity.onRequestPermissionsResult(100002, new String[] {BLUETOOTH_CONNECT}, new int[] {0});
        assertTrue(bluetooth.isChecked());
        assertTrue(prefs.getBoolean(key, false));
    }

    @Test
    public void howToReadStoresUnderTheServiceKeys() {
        open(HowToReadActivity.class);
        int[] lists = {R.string.KeyNumberOfCharactersToRead, R.string.KeyDoNotReadSameNotifications, R.string.KeyIncomingCallRepetition, R.string.KeyPlayMode};
        // Each expected string is the list's default value, a colon, then its entry values joined
        // by commas. For example, the character count defaults to 3 out of 0 to 6.
        String[] values = {"3:0,1,2,3,4,5,6", "0:0,1,2,3,4,5", "3:1,3,5,10,1000", "0:0,1"};
        for (int i = 0; i < lists.length; i++) {
            ListPreference list = pref(lists[i]);
            assertEquals(values[i], list.getValue() + ":" + String.join(",", list.getEntryValues()));
            list.setValue("1");
            // Setting "1" must be saved as a string under the same key the row was looked up by.
            assertEquals("1", prefs.getString(app.getString(lists[i]), null));
        }
        int[] switches = {R.string.KeyDoNotReadSilentNotifications, R.string.KeyCaseSensitiveBlacklistAndWordSubstitution, R.string.KeyReadNumbersOneByOne, R.string.KeyReadIncomingCall};
        // Expected defaults, in the same order as switches. Each click must save the opposite
        // value.
        boolean[] defaults = {true, false, true, true};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(defaults[i], ((SwitchPreferenceCompat) pref(switches[i])).isChecked());
            click(switches[i]);
            assertEquals(!defaults[i], prefs.getBoolean(app.getString(switches[i]), defaults[i]));
        }
        for (int key : new int[] {R.string.KeyIncomingCallPrefix, R.string.KeyIncomingCallSuffix}) {
            ((EditTextPreference) pref(key)).setText("call");
            assertEquals("call", prefs.getString(app.getString(key), null));
        }
    }

    @Test
    public void doNotDisturbRowNeedsPolicyAccess() {
        open(HowToReadActivity.class);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Without policy access, the row shows a notice and starts nothing. Once access is
        // granted, it opens the zen priority settings.
        shadowOf(manager).setNotificationPolicyAccessGranted(false);
        click(R.string.KeyDoNotDisturbMode);
        assertNull(started());
        assertTrue(shows(app.getString(R.string.required_permission_is_not_acquired_yet)));
        shadowOf(manager).setNotificationPolicyAccessGranted(true);
        click(R.string.KeyDoNotDisturbMode);
        assertEquals(Settings.ACTION_ZEN_MODE_PRIORITY_SETTINGS, started());
    }
}

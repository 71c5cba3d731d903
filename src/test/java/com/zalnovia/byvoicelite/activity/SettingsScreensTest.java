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
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.service.NotificationReaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    private PreferenceFragmentCompat fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void open(Class<? extends AppCompatActivity> type) {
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
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    /** Opens the main screen and presses the only button of its dialog; the screen it leads to, or null. */
    private String mainDialogLeadsTo() {
        open(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return null;
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return started();
    }

    private void grant(boolean battery, boolean access, String... permissions) {
        shadowOf(app).denyPermissions(READ_PHONE_STATE, READ_CONTACTS, BLUETOOTH_CONNECT);
        shadowOf(app).grantPermissions(permissions);
        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), battery);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                access ? new ComponentName(app, NotificationReaderService.class).flattenToString() : null);
    }

    private boolean shows(String text) {
        idle();
        return has(activity.getWindow().getDecorView(), text);
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void mainDialogLeadsToTheScreenThatFixesWhatIsMissing() {
        assertEquals(".activity.PermissionsActivity", mainDialogLeadsTo());
        grant(true, true, READ_PHONE_STATE, READ_CONTACTS);
        assertEquals(".activity.WhatToReadActivity", mainDialogLeadsTo());
        prefs.edit().putBoolean(app.getString(R.string.KeyReadWhenBluetoothEarphoneConnected), true).commit();
        assertEquals(".activity.WhenToReadActivity", mainDialogLeadsTo());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertEquals(".activity.WhatToReadActivity", mainDialogLeadsTo());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        prefs.edit().putStringSet(app.getString(R.string.KeySelectedApps), Collections.singleton("a.b")).commit();
        grant(true, true, READ_PHONE_STATE, READ_CONTACTS, BLUETOOTH_CONNECT);
        assertNull(mainDialogLeadsTo());
    }

    @Test
    public void mainAsksForEachOfTheFourRequirements() {
        grant(false, true, READ_PHONE_STATE, READ_CONTACTS);
        assertEquals(".activity.PermissionsActivity", mainDialogLeadsTo());
        grant(true, false, READ_PHONE_STATE, READ_CONTACTS);
        assertEquals(".activity.PermissionsActivity", mainDialogLeadsTo());
        grant(true, true, READ_CONTACTS);
        assertEquals(".activity.PermissionsActivity", mainDialogLeadsTo());
        grant(true, true, READ_PHONE_STATE);
        assertEquals(".activity.PermissionsActivity", mainDialogLeadsTo());
    }

    @Test
    public void ttsRowOpensTtsSettingsAndTheNextResumeResetsTheEngine() {
        open(MainActivity.class);
        fragment.findPreference("KeySetTTS").performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", started());
        controller.pause();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        controller.resume();
        assertEquals("ACTION.RESET_TTS_ENGINE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        controller.pause().resume();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}

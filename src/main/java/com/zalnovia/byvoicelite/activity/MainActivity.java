/*
 * Main screen. Each onResume checks what the app needs and shows at most one non-cancelable alert;
 * the alert's button hands the activity to a listener that asks for what is missing. The checks go
 * in order: the core permissions, then the Bluetooth connect permission when the Bluetooth setting
 * is on, then whether any app has been selected. The fragment loads the main preferences and wires
 * KeySetTTS. On resume it may send one reset-TTS broadcast, and while the app is locked it loads
 * an ad and checks a ten-minute reward window kept in KeyRewardedDate.
 */
package com.zalnovia.byvoicelite.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceScreen;

import app.listener.MainPermissionsClickListener;
import app.listener.MainWhatToReadClickListener;
import app.listener.MainWhenToReadClickListener;
import app.listener.TtsSettingsClickListener;

import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.ui.MyPreferenceAds;

import util.AppHelper;

import java.util.Set;

public class MainActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
        // A null bundle means a first creation; after recreation the fragment manager restores the
        // fragment.
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fragment, new MainFragment());
            beginTransaction.commit();
        }



        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // No up arrow, since this is the top screen.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onResume() {
        // All checks run on every resume, so an alert keeps coming back until its condition is
        // met, for example after the user returns from system settings.
        super.onResume();



        // Status checks
        boolean necessaryPermissionIsAcquired = false;
        boolean preferredAppIsDetermined = false;

        // Below Android 12 (S), BLUETOOTH_CONNECT is not a runtime permission, so it counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            necessaryPermissionIsAcquired = true;
        }

        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so the Bluetooth permission is not asked for until the user turns
        // this setting on.
        boolean useBluetooth = preferences.getBoolean(getString(R.string.KeyReadWhenBluetoothEarphoneConnected), false);

        // Whether battery optimization is ignored for this app
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());

        // All four are required: battery optimization exemption, AppHelper.hasNotificationAccess,
        // phone state and contacts. If any is missing, the permissions dialog replaces every later
        // check. The Bluetooth permission matters only when the Bluetooth setting is on.
        if(isIgnoringOptimizations && AppHelper.hasNotificationAccess(this)
                && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {

            // The minimal requirements are acquired.

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && useBluetooth && !necessaryPermissionIsAcquired) {
                // Tell about the lack of required permission.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.required_permission_is_not_acquired_yet)
                        .setPositiveButton(R.string.acquire_it_now, new MainWhenToReadClickListener(this))
                        .create()
                        .show();

            } else {

                // Both a missing set (null) and an empty set count as no app selected.
                Set<String> stringSet = preferences.getStringSet(getString(R.string.KeySelectedApps), null);

                if (stringSet != null && stringSet.size() != 0) {
                    preferredAppIsDetermined = true;
                }

                if (!preferredAppIsDetermined) {
                    // Tell that no app has been selected yet.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(R.string.no_selected_apps_yet)
                            .setPositiveButton(R.string.select, new MainWhatToReadClickListener(this))
                            .create()
                            .show();
                }

            }





        } else {
            // Tell about the lack of required permissions.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.required_permission_is_not_acquired_yet)
                    .setPositiveButton(R.string.acquire_it_now, new MainPermissionsClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Its onResume also runs after MainActivity.onResume, so the ad and reward checks are repeated
     * on each return.
     */
    public static class MainFragment extends androidx.preference.PreferenceFragmentCompat {

        /**
         * When true, the next onResume call clears this flag and sends one ACTION.RESET_TTS_ENGINE
         * broadcast.
         */
        public boolean resetTtsPending = false;



        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            setPreferencesFromResource(R.xml.main_preferences, str);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set again on every start; the listener gets this fragment.
            findPreference("KeySetTTS").setOnPreferenceClickListener(new TtsSettingsClickListener(this));
        }

        @Override
        public void onResume() {
            super.onResume();


            // The flag is cleared before the getContext() check, so if getContext() is null the request is dropped
            // without sending anything.
            if (resetTtsPending) {
                resetTtsPending = false;
                if (getContext()!=null) {
                    // setPackage limits delivery to receivers in this app's own package.
                    Intent intent = new Intent("ACTION.RESET_TTS_ENGINE");
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                }
            }



            ByVoicelite application = (ByVoicelite) getActivity().getApplication();

            // load ad
            MyPreferenceAds preference = findPreference("KeyAds");



            if (preference != null) {
                if (!AppHelper.isUnlocked(application)) {
                    // While locked, a new ad load starts on each resume.
                    preference.loadAd(getActivity(), "ca-app-pub-0000000000000000/0000000003");

                    getResources().getDrawable(R.drawable.ic_how, null);

                    // A reward stays valid for ten minutes after it was granted.
                    Context context = getContext();
                    // -1 means no reward is recorded.
                    long rewardedDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("KeyRewardedDate", -1L);
                    boolean rewarded = true;
                    if (rewardedDate != -1L) {
                        // Uses > and not >=: for a grant at time T, a check at T+600000 ms still
                        // counts as rewarded, while one at T+600001 ms expires it.
                        if (System.currentTimeMillis() - rewardedDate > 600000L) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit();
                            // Resetting to -1 lets later checks skip the time comparison.
                            editor.putLong("KeyRewardedDate", -1L);
                            editor.apply();
                            rewarded = false;
                        }
                    } else {
                        rewarded = false;
                    }

                    if (!rewarded) {
                        getResources().getDrawable(R.drawable.ic_lock, null);
                    }



                } else {
                    PreferenceScreen screen = getPreferenceScreen();
                    if (screen != null) {
                        // When the app is unlocked, the ad row is removed instead; later
                        // findPreference calls then return null.
                        screen.removePreference(preference);
                    }
                }
            }

        }


    }




}

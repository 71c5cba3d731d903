/*
 * Hosts a preference fragment that explains how reading works. The activity takes the shared
 * BillingRepository from the application and observes its purchases and productList live data with
 * itself as lifecycle owner. On every start, the fragment attaches a ZenModeClickListener to
 * KeyDoNotDisturbMode. On every resume it either loads an ad into KeyAds while the app is locked
 * or removes KeyAds once it is unlocked.
 */
package com.zalnovia.byvoicelite.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceScreen;

import app.listener.HowToReadListObserver;
import app.listener.ZenModeClickListener;

import billing.BillingRepository;

import com.android.billingclient.api.Purchase;
import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.ui.MyPreferenceAds;

import util.AppHelper;

import java.util.List;
import java.util.Objects;

public class HowToReadActivity extends AppCompatActivity {

    public static final int defaultValue = 0;
    public BillingRepository appComponent;
    public HowToReadFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.how_activity);

        fragment = new HowToReadFragment();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fragment, fragment);
            beginTransaction.commit();
        }


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // purchasesObserver is registered here and removed by purchases.removeObserver in onDestroy. Keep the
        // two calls paired.
        appComponent = ((ByVoicelite) getApplication()).getComponent();
        appComponent.purchases.observe(this, purchasesObserver);

        // Bound to this activity's lifecycle, so LiveData removes this observer by itself when the
        // activity is destroyed.
        appComponent.productList.observe(this, new HowToReadListObserver(this));
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy.
        appComponent.purchases.removeObserver(purchasesObserver);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws NullPointerException if fragment is null; onCreate always sets it before any
        // resume.
        Objects.requireNonNull(fragment);
    }

    public final Observer<List<Purchase>> purchasesObserver = new Observer<List<Purchase>>() {
        @Override
        public void onChanged(List<Purchase> purchases) {
            Objects.requireNonNull(fragment);
        }
    };


    public static class HowToReadFragment extends androidx.preference.PreferenceFragmentCompat {

        public static final int defaultValue = 0;


        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            setPreferencesFromResource(R.xml.how_preferences, str);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, so an unlock made on another screen takes effect when the user
            // comes back.
            updateUnlockPreference();
        }

        @Override
        public void onStart() {
            super.onStart();
            findPreference(getString(R.string.KeyDoNotDisturbMode)).setOnPreferenceClickListener(new ZenModeClickListener(this));
        }

        /**
         * When the app is locked, an ad is loaded into KeyAds. When it is unlocked, KeyAds is
         * removed from the screen. Nothing happens if findPreference("KeyAds") returns null or the screen is
         * not set.
         */
        void updateUnlockPreference() {

            // getActivity() is non-null here because this is called only from onResume, while the
            // fragment is attached.
            ByVoicelite application = (ByVoicelite) getActivity().getApplication();

            // load ad
            MyPreferenceAds preference = findPreference("KeyAds");

            if (preference != null) {
                // While locked, a new ad load starts on each resume.
                if (!AppHelper.isUnlocked(application)) {
                    preference.loadAd(getActivity(), "ca-app-pub-0000000000000000/0000000002");
                } else {
                    PreferenceScreen screen = getPreferenceScreen();
                    if (screen != null) {
                        // After removal, findPreference("KeyAds") returns null, so later calls do
                        // nothing.
                        screen.removePreference(preference);
                    }
                }
            }

        }


    }

}

/*
 * Hosts OthersFragment and observes the shared BillingRepository, so a purchase change updates the
 * KeyUnlock row while the screen is open. Product list updates go to an OthersListObserver. The
 * fragment wires KeySendFeedback on every start and runs updateUnlockPreference both on resume and
 * from purchasesObserver.
 */
package com.zalnovia.byvoicelite.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.listener.BuyClickListener;
import app.listener.OthersListObserver;
import app.listener.SendFeedbackClickListener;

import billing.BillingRepository;

import com.android.billingclient.api.Purchase;
import com.zalnovia.byvoicelite.ByVoicelite;
import com.zalnovia.byvoicelite.R;

import util.AppHelper;

import java.util.List;

public class OthersActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int defaultValue = 0;

    public BillingRepository appComponent;

    public OthersFragment fragment;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.others_activity);

        fragment = new OthersFragment();
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.fragment, fragment);
            beginTransaction.commit();
        } else {
            // After recreation, fragment is pointed at the restored instance, so purchasesObserver
            // reaches the fragment that is attached.
            fragment = (OthersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }


        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        appComponent = ((ByVoicelite) getApplication()).getComponent();
        // With this activity as lifecycle owner, LiveData removes the observer when the activity
        // is destroyed, so no explicit removal is needed.
        appComponent.purchases.observe(this, purchasesObserver);

        appComponent.productList.observe(this, new OthersListObserver(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public final Observer<List<Purchase>> purchasesObserver = new Observer<List<Purchase>>() {
        @Override
        public void onChanged(List<Purchase> purchases) {
            // The early return in updateUnlockPreference covers an update that arrives before the
            // preference screen is set.
            fragment.updateUnlockPreference();
        }
    };





    public static class OthersFragment extends androidx.preference.PreferenceFragmentCompat {

        public static final int defaultValue = 0;


        @Override
        public void onCreatePreferences(Bundle bundle, String str) {
            setPreferencesFromResource(R.xml.others_preferences, str);
        }

        @Override
        public void onResume() {
            super.onResume();
            updateUnlockPreference();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set again on every start; the listener gets this fragment.
            findPreference("KeySendFeedback").setOnPreferenceClickListener(new SendFeedbackClickListener(this));
        }


        /**
         * When unlocked, KeyUnlock is removed from the screen. When locked, it gets the buy
         * listener. This runs from both onResume and the purchases observer.
         */
        public final void updateUnlockPreference() {

            PreferenceScreen screen = getPreferenceScreen();
            Preference preference = findPreference("KeyUnlock");
            // Returns early when the screen is not set yet or findPreference("KeyUnlock") returns null, for
            // example after an earlier removal.
            if(screen == null || preference == null) {return;}

            ByVoicelite application = (ByVoicelite) getActivity().getApplication();
            // The same unlock check that the ad screens use.
            if (AppHelper.isUnlocked(application)) {
                screen.removePreference(preference);
            } else {
                // The buy listener is attached again on every call while the app stays locked.
                preference.setOnPreferenceClickListener(new BuyClickListener(this));
            }

        }


    }
}

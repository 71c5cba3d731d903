package com.zalnovia.byvoicelite.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.lifecycle.s_2;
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

public class OthersActivity extends e.e_2 {

    public static final int defaultValue = 0;

    public BillingRepository appComponent;

    public OthersFragment fragment;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.others_activity);

        fragment = new OthersFragment();
        // The fragment is added only on first creation, because the FragmentManager restores it
        // after recreation.
        if (bundle == null) {
            c0_2 supportFragmentManager = o();
            k0_2 beginTransaction = new androidx.fragment.app.b_2(supportFragmentManager);
            beginTransaction.e(R.id.fragment, fragment);
            beginTransaction.c();
        }


        e.a_2 actionBar = s();
        if (actionBar != null) {
            actionBar.c(true);
        }

        // fragment is assigned above before purchasesObserver is registered, because the observer
        // calls into it.
        appComponent = ((ByVoicelite) getApplication()).getComponent();
        appComponent.purchases.e(this, purchasesObserver);

        appComponent.productList.e(this, new OthersListObserver(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Runs on every purchases change and refreshes the KeyUnlock row.
     */
    public final s_2<List<Purchase>> purchasesObserver = new s_2<List<Purchase>>() {
        @Override
        public void a(List<Purchase> purchases) {
            fragment.updateUnlockPreference();
        }
    };





    public static class OthersFragment extends androidx.preference.b_2 {

        public static final int defaultValue = 0;


        @Override
        public void p0(Bundle bundle, String str) {
            q0(R.xml.others_preferences, str);
        }

        @Override
        public void O() {
            T = true;
            updateUnlockPreference();
        }

        @Override
        public void Q() {
            super.Q();
            b("KeySendFeedback").w = new SendFeedbackClickListener(this);
        }


        /**
         * When unlocked, KeyUnlock is removed from the screen. When locked, it gets the buy
         * listener. This runs from both O and the purchases observer.
         */
        public final void updateUnlockPreference() {

            PreferenceScreen screen = l0.g;
            Preference preference = b("KeyUnlock");
            // Returns early when the screen is not set yet or b("KeyUnlock") returns null, for
            // example after an earlier removal.
            if(screen == null || preference == null) {return;}

            ByVoicelite application = (ByVoicelite) h().getApplication();
            if (AppHelper.isUnlocked(application)) {
                screen.O(preference);
                screen.q();
            } else {
                preference.w = new BuyClickListener(this);
            }

        }


    }
}

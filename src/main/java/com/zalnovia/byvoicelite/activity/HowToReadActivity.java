package com.zalnovia.byvoicelite.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.lifecycle.s_2;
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

public class HowToReadActivity extends e.e_2 {

    public static final int defaultValue = 0;
    public BillingRepository appComponent;
    public HowToReadFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.how_activity);

        fragment = new HowToReadFragment();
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

        // purchasesObserver is registered here and removed by purchases.i in onDestroy. Keep the
        // two calls paired.
        appComponent = ((ByVoicelite) getApplication()).getComponent();
        appComponent.purchases.e(this, purchasesObserver);

        appComponent.productList.e(this, new HowToReadListObserver(this));
    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy() runs.
        appComponent.purchases.i(purchasesObserver);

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
        Objects.requireNonNull(fragment);
    }

    public final s_2<List<Purchase>> purchasesObserver = new s_2<List<Purchase>>() {
        @Override
        public void a(List<Purchase> purchases) {
            // This only requires fragment to be set; when it is null, a NullPointerException is
            // thrown.
            Objects.requireNonNull(fragment);
        }
    };


    public static class HowToReadFragment extends androidx.preference.b_2 {

        public static final int defaultValue = 0;


        @Override
        public void p0(Bundle bundle, String str) {
            q0(R.xml.how_preferences, str);
        }

        @Override
        public void O() {
            T = true;
            updateUnlockPreference();
        }

        @Override
        public void Q() {
            super.Q();
            b(C(R.string.KeyDoNotDisturbMode)).w = new ZenModeClickListener(this);
        }

        /**
         * When the app is locked, an ad is loaded into KeyAds. When it is unlocked, KeyAds is
         * removed from the screen. Nothing happens if b("KeyAds") returns null or the screen is
         * not set.
         */
        void updateUnlockPreference() {

            ByVoicelite application = (ByVoicelite) h().getApplication();

            // load ad
            MyPreferenceAds preference = (MyPreferenceAds) b("KeyAds");

            if (preference != null) {
                if (!AppHelper.isUnlocked(application)) {
                    preference.loadAd(h(), "ca-app-pub-0000000000000000/0000000002");
                } else {
                    PreferenceScreen screen = l0.g;
                    if (screen != null) {
                        screen.O(preference);
                        screen.q();
                    }
                }
            }

        }


    }

}

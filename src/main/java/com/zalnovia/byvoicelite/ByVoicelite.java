/*
 * Sets up process-wide services when the app starts and tears down billing when it ends. onCreate
 * first creates the shared BillingRepository through getComponent, which the activities also call,
 * so all of them get the same object. It then runs the ads settings setup under
 * settingsManager.b's lock. Last, it builds the AppOpenAdLoader that LaunchActivity reads from
 * adManager. onTerminate closes the billing client's connection by working on its concrete type
 * c_2 directly.
 */
package com.zalnovia.byvoicelite;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import ads.AdsInitListener;

import com.google.android.gms.dynamic.ObjectWrapper;

import billing.BillingRepository;

import util.AppOpenAdLoader;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import o3.StatusRunnable;
import o3.InitCallback;
import o3.SettingsManager;
import o3.Flag;
import o3.FlagRegistry;
import o3.FlagService;
import o3.AdsPreparer;
import o3.AdapterCreator;
import o3.MainThread;
import o3.InitStatus;

import s2.AdsLog;

import u3.i_2;

import z1.c_2;
import z1.t_2;

public class ByVoicelite extends Application {
    public static final int defaultValue = 0;
    public AppOpenAdLoader adManager;

    /**
     * Double-checked creation: the second null check under the class lock stops a thread that
     * waited on the lock from building a second repository. initialize() runs only in the call
     * that creates the instance; every later call returns the stored one.
     */
    public BillingRepository getComponent() {
        if (BillingRepository.instance == null) {
            synchronized (BillingRepository.class) {
                // noinspection ConstantConditions
                if (BillingRepository.instance == null) {
                    BillingRepository.instance = new BillingRepository(this);
                    BillingRepository.instance.initialize();
                }
            }
        }
        return BillingRepository.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called for its side effect, so the repository exists before any activity asks for it.
        getComponent();

        // Depending on the flags below, i is queued, called at once, or queued before the first
        // setup runs.
        AdsInitListener i = AdsInitListener.INSTANCE;
        SettingsManager settingsManager = SettingsManager.b();

        // If settingsManager.d is already set, the listener is only queued. If settingsManager.e is set, the listener is
        // called at once with settingsManager.a(). Otherwise d is set before queuing, so later callers take
        // the first branch.
        synchronized (settingsManager.b) {
            if (settingsManager.d) {
                SettingsManager.b().a.add(i);
            } else if (settingsManager.e) {
                i.a(settingsManager.a());
            } else {
                settingsManager.d = true;
                SettingsManager.b().a.add(i);
                try {
                    Context context = this;
                    // Created on first use; this block runs while settingsManager.b is held.
                    if (AdsPreparer.b == null) {
                        AdsPreparer.b = new AdsPreparer();
                    }
                    AdsPreparer.b.a(context, null);
                    settingsManager.d(this);
                    settingsManager.c.m2(new InitCallback(settingsManager));
                    settingsManager.c.V1(new AdapterCreator());
                    settingsManager.c.i();
                    settingsManager.c.X1(null, ObjectWrapper.wrap(null));
                    Objects.requireNonNull(settingsManager.f);
                    Objects.requireNonNull(settingsManager.f);
                    // Must run before FlagRegistry.n3 is read on the next line.
                    FlagRegistry.c(this);
                    Flag<Boolean> isEnabled = FlagRegistry.n3;
                    // Only when flag n3 reads false and settingsManager.c() does not end in "0":
                    // an InitStatus is stored in settingsManager.g, and a StatusRunnable for i is
                    // posted to MainThread.b rather than run inside the lock.
                    if (!FlagService.d.c.a(isEnabled).booleanValue() && !settingsManager.c().endsWith("0")) {
                        AdsLog.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingsManager.g = new InitStatus(settingsManager, 0);
                        MainThread.b.post(new StatusRunnable(settingsManager, i, 0));
                    }
                } catch (RemoteException e) {
                    AdsLog.k("MobileAdsSettingManager initialization failed", e);
                }
            }
        }


        // Google AdMob App Open Ad
        AppOpenAdLoader.LoadParams loadParams = new AppOpenAdLoader.LoadParams(this, "ca-app-pub-0000000000000000/0000000001");
        // Application.onCreate finishes before any activity's onCreate, so LaunchActivity finds
        // adManager already set.
        adManager = new AppOpenAdLoader(loadParams, null);

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Normally returns the instance made in onCreate; it creates one only if none exists yet.
        BillingRepository component = getComponent();
        // Teardown happens only when billingClient.d() is true.
        if (component.billingClient.d()) {
            // End the billing connection: release the service binding and the executor.
            c_2 client = (c_2) component.billingClient;
            try {
                client.d.a();
                if (client.g != null) {
                    t_2 connection = client.g;
                    // c and b are changed under connection.a's lock, so code that holds the same
                    // lock sees both changes together.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                // Unbinds only when both g and f are set, then clears g so a second pass skips the
                // unbind.
                if (client.g != null && client.f != null) {
                    i_2.e("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    client.g = null;
                }
                client.f = null;
                ExecutorService executor = client.s;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones; s is cleared so
                    // the executor is not reused.
                    executor.shutdownNow();
                    client.s = null;
                }
            } catch (Exception e1) {
                i_2.g("BillingClient", "There was an exception while ending connection!", e1);
            } finally {
                // In finally, so a is 3 even when a step above threw.
                client.a = 3;
            }
        }
    }
}

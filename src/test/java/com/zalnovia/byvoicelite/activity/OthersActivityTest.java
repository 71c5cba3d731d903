/*
 * Exercises the screen with the unlock and feedback rows against the billing client held by the
 * app component. setUp and tearDown both clear BillingRepository.instance, so no instance carries
 * over between tests, and setUp then builds the activity and drains the main looper. The billing
 * tests call grant on the client's f or empty the SKU detail map. They then check the log, the
 * started activity and whether AppHelper reports the app unlocked. The other tests cover the
 * feedback mail intent and its fallback, the client after onTerminate, and the rows after
 * recreation.
 */
package com.zalnovia.byvoicelite.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import billing.BillingRepository;
import com.android.billingclient.api.ProxyBillingActivity;
import com.zalnovia.byvoicelite.ByVoicelite;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import util.AppHelper;
import z1.c_2;

@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {
    private ActivityController<OthersActivity> controller;
    private OthersActivity activity;

    @After
    public void tearDown() {
        BillingRepository.instance = null;
    }

    @Before
    public void setUp() {
        // Clears the instance before building as well, so the activity does not pick up one left
        // by a test that ran earlier.
        tearDown();
        controller = Robolectric.buildActivity(OthersActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(String key) {
        activity.fragment.findPreference(key).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean logged(String tag, String message) {
        // Matches the whole log message exactly, so any change in its wording fails the test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    private boolean unlocked() {
        return AppHelper.isUnlocked((ByVoicelite) activity.getApplication());
    }

    @Test
    public void unpaidBuyLeavesAppLocked() {
        assertNotNull(activity.fragment.findPreference("KeyUnlock"));
        click("KeyUnlock");
        // Without a grant, the purchase attempt is logged as failing with response code 1 and no
        // purchase activity starts.
        assertTrue(logged("BillingClient", "Unable to buy item, Error response code: 1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(unlocked());
        assertNotNull(activity.fragment.findPreference("KeyUnlock"));
    }

    @Test
    public void grantedPurchaseRemovesUnlockRow() {
        // After the grant, clicking the row is expected to start ProxyBillingActivity. Creating
        // that activity with the same intent then unlocks the app and removes the row.
        activity.appComponent.billingClient.f.grant("unlock_key");
        click("KeyUnlock");
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).create();
        shadowOf(getMainLooper()).idle();
        assertTrue(unlocked());
        assertNull(activity.fragment.findPreference("KeyUnlock"));
    }

    @Test
    public void missingProductStartsNoPurchase() {
        activity.appComponent.billingClient.f.grant("unlock_key");
        // An empty SKU detail map leaves no product to buy, so no purchase starts even with the
        // grant in place.
        activity.appComponent.skuDetailsLiveData.setValue(new HashMap<>());
        click("KeyUnlock");
        assertTrue(logged("Billing", "Could not find SkuDetails to make purchase."));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(unlocked());
    }

    @Test
    public void sendFeedbackStartsMailElseSnackbar() {
        click("KeySendFeedback");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // With checkActivities on, starting an activity that no installed app can handle fails,
        // and the screen is expected to show the snackbar text instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click("KeySendFeedback");
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Can't open a mail app.", text.getText().toString());
    }

    @Test
    public void terminateEndsBillingConnection() {
        c_2 client = activity.appComponent.billingClient;
        activity.getApplication().onTerminate();
        shadowOf(getMainLooper()).idle();
        // Once the looper has run the termination work, d() is expected to return false and field
        // a to hold 3.
        assertFalse(client.d());
        assertEquals(3, client.a);
    }

    @Test
    public void turnedScreenStillShowsItsRows() {
        // Recreating rebuilds the activity as after a configuration change. The new activity's
        // fragment must still show the same two rows in the same order.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = controller.get().fragment.getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only rows that are laid out as children of the list view, so both rows must be
            // on screen for the assertion to hold.
            rows.append(((TextView) list.getChildAt(i).findViewById(android.R.id.title)).getText()).append(';');
        }
        assertEquals(activity.getString(com.zalnovia.byvoicelite.R.string.unlock_title) + ";"
                + activity.getString(com.zalnovia.byvoicelite.R.string.send_feedback_title) + ";", rows.toString());
    }
}

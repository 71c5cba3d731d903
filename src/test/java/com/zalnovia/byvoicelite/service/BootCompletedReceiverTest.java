/*
 * Checks that NotificationReaderService, built and destroyed with receiver export-flag validation
 * on, leaves an alarm aimed at BootCompletedReceiver. It then checks that firing that alarm adds
 * one notification-listener rebind request, and that a boot-completed broadcast adds another. The
 * count is compared against a value read before the alarm fires, so earlier requests do not affect
 * the result.
 */
package com.zalnovia.byvoicelite.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationListenerService;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
    @Test
    public void theServiceStartsWithExportFlagChecksAndItsDestroySetsAnAlarmThatAsksForARebind() {
        Application app = RuntimeEnvironment.getApplication();
        // The property is set only around create and destroy. It is cleared in finally, even if
        // either call throws, so it does not carry into later tests.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            Robolectric.buildService(NotificationReaderService.class).create().destroy();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is taken to be the one the destroy set, and its PendingIntent's
        // saved intent names the receiver that will handle it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BootCompletedReceiver.class.getName(), intent.getComponent().getClassName());
        int before = ShadowNotificationListenerService.getRebindRequestCount();
        alarms.fireAlarm(alarm);
        // Idling the main looper lets the fired alarm's broadcast run its receiver before the
        // count is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowNotificationListenerService.getRebindRequestCount());
        // A real boot broadcast must reach the same receiver and ask for a second rebind, giving
        // before + 2.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, ShadowNotificationListenerService.getRebindRequestCount());
    }
}

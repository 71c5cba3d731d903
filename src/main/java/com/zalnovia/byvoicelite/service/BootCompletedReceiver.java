package com.zalnovia.byvoicelite.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;

/**
 * On boot, and on the restart alarm NotificationReaderService sets in onDestroy, asks the system
 * to bind the notification listener again.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "ACTION.RESTART_NOTIFICATION_READER_SERVICE".equals(action)) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationReaderService.class));
        }
    }
}

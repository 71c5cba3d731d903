/*
 * Acts as a watchdog that SpeechManager starts when it pauses speech to wait on the motion sensor,
 * and then runs every five seconds on the main looper. If the manager is still paused and a
 * handler exists, the timer was armed by an earlier run and the pause was not cleared within the
 * interval. In that case it deactivates the listener, speaks the held text directly and marks the
 * sensor as paused so later speech no longer waits on it. It also posts a high-priority
 * notification. In every case it then arms itself again through a new main-looper handler.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnovia.byvoicelite.R;

import androidx.core.app.NotificationCompat;

public final class SensorErrorChecker implements Runnable {

    public final SpeechManager manager;

    public SensorErrorChecker(SpeechManager managerOwner) {
        this.manager = managerOwner;
    }

    public final void run() {

        SpeechManager manager = this.manager;

        // The handler is non-null only after an earlier run, so the first call from speak skips
        // this block and just arms the timer.
        if (manager.paused && manager.handler != null) {

            Boolean b = false;
            manager.sensorListener.active = b;
            manager.handler = null;

            // speakText bypasses speak, so the text is not held again and no second sensor
            // registration happens.
            manager.speakText(manager.pendingText);
            manager.paused = b;
            // With sensorPaused set, speak skips sensor registration and speaks at once.
            manager.sensorPaused = true;

            // The notification is built on the same channel id that is created below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(manager.context, "Motion sensor error");

            builder.setContentTitle(manager.context.getString(R.string.motion_sensor_error_title));
            builder.setContentText(manager.context.getString(R.string.motion_sensor_error_desc));

            String title = manager.context.getString(R.string.motion_sensor_error_title);

            builder.setTicker(title);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // The notification stays in place when it is tapped.
            builder.setAutoCancel(false);

            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);

            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // From API 26 a post to a channel that does not exist is dropped; creating the
            // channel again changes nothing.
            ((NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("Motion sensor error", title, NotificationManager.IMPORTANCE_DEFAULT));
            ((NotificationManager) manager.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, builder.build());
        }

        // Each run replaces the handler, and unregisterSensor removes pending runs through the
        // latest one.
        manager.handler = new Handler(Looper.getMainLooper());
        manager.handler.postDelayed(manager.sensorRunnable, 5000L);
    }
}

package motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import util.SpeechManager;

/**
 * Registered on the accelerometer by SpeechManager before an utterance. While active, the first
 * reading shows the sensor works: the held text is spoken and the sensor is unregistered.
 * Without a reading, SensorErrorChecker releases the text after 5000 ms instead.
 */
public class MotionListener implements SensorEventListener {

    public interface Callback {
    }

    public int count;
    public boolean active;
    public Callback callback;

    @Override
    public void onSensorChanged(SensorEvent event) {

        SpeechManager manager = SpeechManager.instance;

        if (!active || manager == null) return;

        count++;

        // unregisterSensor clears active, so the text is spoken once per registration.
        manager.speakText(manager.pendingText);
        manager.unregisterSensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

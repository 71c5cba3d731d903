/*
 * Drives SpeechManager under Robolectric with a shadow accelerometer, text-to-speech engine and
 * telephony state. Scheduled text is held until the sensor reports or 5 s pass with no reading.
 * The tests check the release order, the timeout notification, what an engine error does, and call
 * states: an off-hook call empties the queue, and ringing repeats text every 3 s.
 */
package util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {
    Application app;
    SpeechManager sm;
    ShadowSensorManager sensors;
    ShadowTextToSpeech tts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Clearing the singleton makes getInstance build a fresh manager for each test, so no
        // queue or pending text carries over.
        SpeechManager.instance = null;
        sm = SpeechManager.getInstance(app);
        // Reporting a successful engine start lets speech reach the shadow engine.
        sm.onInit(TextToSpeech.SUCCESS);
        tts = shadowOf(sm.tts);
    }

    @After
    public void tearDown() {
        sm.stopSpeech(true);
    }

    void report() {
        // Each call delivers one reading for the manager's own sensor to every registered
        // listener.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sm.sensor).setValues(new float[3]).build());
    }

    @Test
    public void heldTextIsSpokenWhenTheSensorReportsAndTheQueueFollows() {
        sm.scheduleSpeech(1, "one", "a");
        sm.scheduleSpeech(1, "two", "b");
        assertTrue(tts.getSpokenTextList().isEmpty());
        // Two reports release only "one": the next text becomes pending only after the main looper
        // runs, and it then needs a further report.
        report();
        report();
        assertEquals(Arrays.asList("one"), tts.getSpokenTextList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two", sm.pendingText);
        assertEquals(1, tts.getSpokenTextList().size());
        report();
        assertEquals(Arrays.asList("one", "two"), tts.getSpokenTextList());
    }

    @Test
    public void withoutReadingsFor5sTheTextIsSpokenAndTheErrorPosted() {
        sm.scheduleSpeech(1, "one", "a");
        // 4.9 s lies just inside the 5 s wait and 5.1 s just past it, so the text is spoken only
        // once the full wait has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(tts.getSpokenTextList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("one"), tts.getSpokenTextList());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Motion sensor error", shadowOf(nm).getNotification(101).extras.getString("android.title"));
        assertNotNull(nm.getNotificationChannel("Motion sensor error"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the timeout, new text is spoken at once and the sensor listener has been removed.
        sm.scheduleSpeech(1, "two", "b");
        assertEquals(Arrays.asList("one", "two"), tts.getSpokenTextList());
        assertFalse(sensors.hasListener(sm.sensorListener));
    }

    @Test
    public void textHeldForTheEngineIsSpokenOnceAndNotAgainAfterAnError() {
        sm.resetTts();
        sm.scheduleSpeech(1, "one", "a");
        sm.onInit(TextToSpeech.SUCCESS);
        report();
        assertEquals(Arrays.asList("one"), shadowOf(sm.tts).getSpokenTextList());
        // After an error on utterance "a" and a fresh engine start, a report speaks nothing, so
        // the failed text is not spoken again.
        shadowOf(sm.tts).getUtteranceProgressListener().onError("a", TextToSpeech.ERROR);
        sm.onInit(TextToSpeech.SUCCESS);
        report();
        assertTrue(shadowOf(sm.tts).getSpokenTextList().isEmpty());
    }

    @Test
    public void offHookClearsTheQueueAndRingingRepeatsEvery3s() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        sm.scheduleSpeech(1, "one", "a");
        sm.scheduleSpeech(1, "two", "b");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        sm.speak("three");
        assertTrue(sm.queue.isEmpty());
        sm.stopSpeech(true);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        sm.scheduleSpeech(3, "ring", null);
        waitFor(() -> "ring".equals(sm.pendingText), 1000);
        // Real sleeps, not looper idling, time the repeat: the queue is still empty at 2.5 s and
        // gains the ringing text within the next second, near the 3 s mark.
        Thread.sleep(2500);
        assertTrue(sm.queue.isEmpty());
        waitFor(() -> sm.queue.size() == 1, 1000);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Once the call goes idle, the repeat task is dropped within 3.5 s and one queued entry
        // remains; with no sensor report, nothing is spoken.
        waitFor(() -> sm.repeatTask == null, 3500);
        assertEquals(1, sm.queue.size());
        assertTrue(tts.getSpokenTextList().isEmpty());
    }

    /**
     * Polls the condition every 20 ms and fails the test once the deadline passes; a condition
     * that is already true returns at once.
     */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

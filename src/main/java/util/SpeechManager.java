/*
 * Queues text for text-to-speech and speaks one utterance at a time, with handling for phone calls
 * and a motion-sensor gate. enqueue adds items, and speakNext takes the head only when the engine
 * is idle and not paused. Each finished, stopped or failed utterance gives up audio focus,
 * unregisters the sensor and pulls the next item. speak requests audio focus and, when the sensor
 * is not yet registered, registers an accelerometer listener. While paused it holds the text in
 * pendingText, with SensorErrorChecker as a fallback. Text that arrives before the engine is ready
 * waits in lastMessage and is spoken from onInit.
 */
package util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;

import com.zalnovia.byvoicelite.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import motion.MotionListener;

public class SpeechManager implements AudioManager.OnAudioFocusChangeListener, TextToSpeech.OnInitListener {

    public Context context;
    public final AudioManager audioManager;

    public TextToSpeech tts;
    /**
     * Paused is true while speech waits on the sensor; in that state speakNext takes nothing and
     * speak holds its text.
     */
    public Boolean paused;
    public String pendingText;
    public Boolean sensorPaused;
    public Boolean sensorRegistered;
    /**
     * Ready becomes true only in a successful onInit, and initTts sets it back to false.
     */
    public Boolean ready;
    /**
     * Initializing stops a second engine from being created while one is starting.
     */
    public Boolean initializing;
    public final ArrayList<Utterance> queue;
    public Utterance currentItem;

    public SensorManager sensorManager;
    public Sensor sensor;
    public MotionListener sensorListener;

    /**
     * Only one held text is kept, so a later one replaces an earlier one.
     */
    public String lastMessage;
    public Timer repeatTimer;
    public TimerTask repeatTask;
    public int repeatCount;

    public Handler handler;
    public Runnable sensorRunnable;

    /**
     * The instance is built by the first getInstance call with that caller's context; contexts
     * passed later are ignored.
     */
    public static SpeechManager instance;

    public static class Utterance {
        public String id;
        public String text;
    }

    public static SpeechManager getInstance(Context context)
    {
        if (instance == null) instance = new SpeechManager(context);

        return instance;
    }

    public SpeechManager(Context context) {

        paused = false;
        pendingText = null;
        sensorPaused = false;
        sensorRegistered = false;
        ready = false;
        initializing = false;
        queue = new ArrayList<>();
        lastMessage = "";
        repeatTimer = null;
        repeatCount = 0;

        this.context = context;

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        sensorListener = new MotionListener();
        sensorListener.callback = new MotionListener.Callback() {};

        // onInit arrives later, so any enqueue before then goes to lastMessage.
        initTts();
    }

    public final void initTts() {

        // While a start is pending, further calls do nothing; only a failed onInit or resetTts
        // clears the flag.
        if (!initializing) {
            initializing = true;
            ready = false;

            try {
                tts = new TextToSpeech(context, this);
            } catch (Exception e) {
                e.printStackTrace();
                resetTts();
            }
        }
    }

    public final void resetTts() {

        if (tts != null ) {
            tts.stop();
            tts.shutdown();
            tts = null;

            initializing = false;
        }

        // Starts a fresh engine, and ready stays false until its onInit succeeds.
        initTts();
    }

    public final void speakNext() {

        try {

            // This lock is shared with enqueue, stopSpeaking and the utterance listener, so
            // reading and removing the head happen together.
            synchronized (queue) {

            // For example, with two items queued while the engine is speaking, nothing happens
            // here; onDone calls back later and takes the next one.
            if (queue.size() > 0 && tts != null && !tts.isSpeaking() && !paused) {
                try {
                    currentItem = queue.get(0);
                    queue.remove(0);
                    // speak may hold this text in pendingText instead of speaking it, when it has
                    // just registered the sensor.
                    speak(currentItem.text);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public final void speak(final String text) {

        // During an off-hook call the queue is cleared, the engine is stopped and this text is
        // dropped.
        if (AppHelper.getCallState(context) == TelephonyManager.CALL_STATE_OFFHOOK) stopSpeaking();

        else if (text != null && tts != null && ready)
        {
            // The sensor is registered at most once until unregisterSensor clears
            // sensorRegistered.
            if (!sensorRegistered && sensorManager != null && !sensorPaused)
            {
                if (sensor == null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);

                MotionListener listener = sensorListener;

                listener.count = 0;
                listener.active = true;
                sensorRegistered = true;
                // Setting paused sends this text to pendingText below and blocks speakNext until
                // the pause ends.
                paused = true;

                sensorRunnable = new SensorErrorChecker(this);
                // A direct run finds no handler yet, so it only arms the five-second check.
                sensorRunnable.run();
            }

            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

            // The play-mode preference is parsed as an int with "0" as default. Any non-zero value
            // asks for exclusive transient focus instead of ducking, and a non-numeric value
            // throws NumberFormatException.
            if (Integer.parseInt(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.KeyPlayMode), "0")) != 0) focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusGain);

            // Once the watchdog has set sensorPaused, text is spoken at once even while paused.
            if (paused && !sensorPaused) pendingText = text;
                else speakText(text);
        }
    }

    public boolean scheduleSpeech(int repeat, String text, String id) {

        // A repeat of 1 or less enqueues the text once, without a timer.
        if (repeat > 1) {

            final SpeechManager self = this;

            // A running repeat is cancelled first, so only the newest one enqueues.
            if (repeatTask != null) repeatTask.cancel();
            repeatCount = 0;

            repeatTask = new TimerTask() {
                @Override
                public boolean cancel() {

                    // Cancelling the task also stops its timer and resets the count, so stopSpeech
                    // ends the whole repeat.
                    if (self.repeatTimer != null)
                    {
                        self.repeatTimer.cancel();
                        self.repeatTimer = null;
                    }

                    self.repeatCount = 0;

                    return super.cancel();
                }

                @Override
                public void run() {

                    // For example, with repeat 3 and the phone still ringing, the text is enqueued
                    // at 0, 3 and 6 s. The fourth tick, or any tick after ringing ends, calls
                    // stopSpeech(false), which leaves queued speech in place.
                    if (self.repeatCount < repeat && AppHelper.getCallState(self.context) == TelephonyManager.CALL_STATE_RINGING) {
                        enqueue(id, text);
                        self.repeatCount++;
                    }
                    else stopSpeech(false);
                }
            };

            repeatTimer = new Timer();
            // The first run is immediate, then every 3000 ms on the Timer's own thread.
            repeatTimer.schedule(repeatTask, 0, 3000);

        } else {
            enqueue(id, text);
        }

        return true;
    }

    public final void enqueue(String id, String text) {

        if (ready && tts != null) {

            synchronized (queue) {

                // Blank or whitespace-only text is ignored.
                if (ready && text != null && text.trim().length() > 0)
                {
                    Utterance item = new Utterance();
                    item.id = id;
                    item.text = text;

                    queue.add(item);

                    // speakNext takes the same lock again, which is allowed because Java monitors
                    // are reentrant.
                    speakNext();
                }
            }
        }
        else {
            // Without a ready engine the text is held for onInit, and an engine start is
            // requested.
            lastMessage = text;
            initTts();
        }
    }

    public void stopSpeech(Boolean tts) {

        // This parameter hides the tts field and acts as a flag for whether to stop current
        // speech.
        if (tts) stopSpeaking();

        unregisterSensor();

        if (repeatTask != null) {
            repeatTask.cancel();
            repeatTask = null;
        }
    }

    public final void stopSpeaking()
    {
        // Clearing the held text keeps onInit from speaking it later.
        lastMessage = "";

        synchronized (queue) {
            queue.clear();
        }

        try
            {
                if (tts != null && ready && tts.isSpeaking()) {

                    // If stop reports an error, the engine is rebuilt.
                    if (tts.stop() == TextToSpeech.ERROR) {
                        resetTts();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                resetTts();
            }

        }

    public final void speakText(String text)
    {

        if (text != null && tts != null && ready) {

            // Every utterance uses the same id, built from this object's hash code.
            String utteranceId = hashCode() + "MessageId";

            Bundle bundle = new Bundle();
            Boolean useMusic = true;

            if (audioManager != null) {

                // When the phone is idle the music stream is used. Otherwise the ring stream is
                // used only when the ringer mode is normal; for example, a ringing phone on normal
                // ringer gives STREAM_RING.
                if (AppHelper.getCallState(context) == TelephonyManager.CALL_STATE_IDLE) useMusic = true;
                else useMusic = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
            }

            if (useMusic) bundle.putInt("streamType", AudioManager.STREAM_MUSIC);
            else bundle.putInt("streamType", AudioManager.STREAM_RING);

            // QUEUE_ADD appends to the engine's own queue. On error the text is saved in
            // lastMessage so it can be replayed after the reset.
            if (tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, utteranceId) == TextToSpeech.ERROR) {
                lastMessage = text;

                resetTts();
            }
        }
    }

    public void onInit(final int status) {

        // A failed status, or no engine at all, goes to the shutdown branch.
        if (tts != null &&status == TextToSpeech.SUCCESS) {

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                private void finishUtterance() {

                    synchronized (queue) {

                        currentItem = null;

                        // Listener callbacks arrive from the engine, and the queue lock orders
                        // them against enqueue and stopSpeaking.
                        audioManager.abandonAudioFocus(SpeechManager.this);
                        unregisterSensor();
                        speakNext();
                    }
                }

                public void onStart(String utteranceId) {

                }

                public void onStop(String utteranceId, boolean interrupted) {
                    finishUtterance();
                }

                public void onDone(String utteranceId) {
                    finishUtterance();
                }

                public void onError(String utteranceId) {
                    finishUtterance();
                    // The queue is advanced before the engine is rebuilt.
                    resetTts();
                }

                public void onError(String utteranceId, int errorCode) {
                    finishUtterance();
                    resetTts();
                }
            });

            // Ready is set only after the listener is attached, so every utterance reports its
            // completion.
            ready = true;

            // Speech held back while the engine was starting goes through speak, so the call-state
            // and sensor rules still apply.
            // It is taken once, so a later reset does not speak it again.
            if (lastMessage != null && lastMessage.trim().length() > 0) {
                String message = lastMessage;
                lastMessage = "";
                speak(message);
            }

        } else {

            // The failed engine is shut down, so the next initTts does not leave it bound.
            if (tts != null) {
                tts.shutdown();
                tts = null;
            }
            initializing = false;
        }
    }

    public final void unregisterSensor() {

        // Nothing happens unless the sensor is registered, so the repeated calls from
        // finishUtterance do no harm.
        if (sensorRegistered && sensorManager != null) {

            Boolean b = false;

            sensorRegistered = b;
            sensorListener.active = b;
            // Clearing paused lets speakNext take items again.
            paused = b;

            if (handler != null) {

                // Removes the pending watchdog run so it cannot fire after speech ends.
                handler.removeCallbacks(sensorRunnable);
                sensorRunnable = null;
                handler = null;
            }

            sensorManager.unregisterListener(sensorListener);
        }
    }

    public void onAudioFocusChange(int focusChange) {

    }
}

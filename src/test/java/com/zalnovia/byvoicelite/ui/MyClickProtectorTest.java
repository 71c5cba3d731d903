/*
 * Checks how MyClickProtector, wrapping one clickable child, handles a tap and a drag. When the
 * listener returns true, a tap goes to the listener and not to the child. When it returns false,
 * the tap reaches both. A drag goes only to the child, without calling the listener.
 */
package com.zalnovia.byvoicelite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MyClickProtectorTest {
    MyClickProtector protector;
    /**
     * taps counts listener calls, clicks counts child clicks, and take is what the listener
     * returns.
     */
    int taps, clicks;
    boolean take = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        protector = new MyClickProtector(activity, null);
        View child = new View(activity);
        child.setOnClickListener(v -> clicks++);
        protector.addView(child);
        activity.setContentView(protector);
        protector.setListener(() -> { taps++; return take; });
        shadowOf(Looper.getMainLooper()).idle();
    }

    void gesture(float upX, float upY) {
        // A gesture is a down at (10, 10) and an up 50 ms later at the given point, dispatched
        // through the protector itself.
        protector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        protector.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, upY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takesTapsAndLeavesDrags() {
        // A move of 50 px on both axes still counts as a tap, and the listener takes it, so the
        // child gets no click.
        gesture(60, 60);
        assertEquals(1, taps);
        assertEquals(0, clicks);
        // Moving 51 px along x makes it a drag: the listener is not called and the click reaches
        // the child.
        gesture(61, 10);
        assertEquals(1, taps);
        assertEquals(1, clicks);
        take = false;
        // When the listener declines, the tap is still reported to it and also reaches the child.
        gesture(10, 10);
        assertEquals(2, taps);
        assertEquals(2, clicks);
    }
}

/*
 * Container layout that watches touches on their way to its children and reports short taps to a
 * TapListener, which decides whether to take the gesture.
 */
package com.zalnovia.byvoicelite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyClickProtector extends FrameLayout {
    public MyClickProtector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TapListener listener;

    public float downX, downY;

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            // A tap is an up within 50 pixels of the down on both axes; e.g. down at (100,100) and
            // up at (140,160) gives deltaY 60, so onTap is not called.
            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(downX - x);
                float deltaY = Math.abs(downY - y);
                float threshold = 50;
                boolean isTap = deltaX <= threshold && deltaY <= threshold;
                if (isTap && listener != null) {
                    // Returning true intercepts the up, so the child receives a cancel instead and
                    // its own click does not fire.
                    return listener.onTap();
                }
                break;
        }
        return false;
    }

    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    public interface TapListener {
        boolean onTap();
    }
}

/*
 * Finishes the LaunchActivity it was built with whenever run is called, so closing that screen can
 * be scheduled as a Runnable.
 */
package app.listener;

import com.zalnovia.byvoicelite.activity.LaunchActivity;

public class LaunchFinishRunnable implements Runnable {

    private final LaunchActivity activity;

    public LaunchFinishRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}

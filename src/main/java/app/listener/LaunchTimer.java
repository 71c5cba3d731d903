/*
 * Waits out a fixed countdown on the launch screen, then marks the activity ready and opens the
 * main screen unless a shown ad has not been dismissed yet.
 */
package app.listener;

import android.os.CountDownTimer;

import com.zalnovia.byvoicelite.activity.LaunchActivity;

public class LaunchTimer extends CountDownTimer {

    private final LaunchActivity activity;

    public LaunchTimer(LaunchActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Set even when the launch is held back, so the flag records that the countdown has ended.
        activity.readyToProceed = true;
        // Launch the main activity now, unless adShown is set; then adDismissed is needed too
        if(activity.adShown) {
            if(activity.adDismissed)
                LaunchActivity.launchMain(activity);
        } else {
            LaunchActivity.launchMain(activity);
        }
    }

}

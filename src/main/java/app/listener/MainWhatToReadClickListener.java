/*
 * Opens WhatToReadActivity from MainActivity when a dialog button wired to this listener is
 * pressed.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnovia.byvoicelite.activity.MainActivity;
import com.zalnovia.byvoicelite.activity.WhatToReadActivity;

public final class MainWhatToReadClickListener implements android.content.DialogInterface.OnClickListener {

    private final MainActivity activity;

    public MainWhatToReadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the button index are ignored, so any button using this listener opens the
        // same screen.
        activity.startActivity(new Intent(activity, WhatToReadActivity.class));
    }

}

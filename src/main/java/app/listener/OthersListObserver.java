/*
 * Refreshes the unlock preference in OthersActivity's fragment whenever the observed list changes
 * to a non-null value; the list's contents are not read, and null updates do nothing.
 */
package app.listener;

import androidx.lifecycle.Observer;

import com.zalnovia.byvoicelite.activity.OthersActivity;

import java.util.List;

public final class OthersListObserver implements Observer<List<?>> {

    private final OthersActivity activity;

    public OthersListObserver(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<?> list) {
        if(list != null) {
            activity.fragment.updateUnlockPreference();
        }
    }

}

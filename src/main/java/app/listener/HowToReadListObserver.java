package app.listener;

import androidx.lifecycle.Observer;

import com.zalnovia.byvoicelite.activity.HowToReadActivity;

import java.util.List;
import java.util.Objects;

/**
 * A null update does nothing. Any other update throws NullPointerException if activity.fragment is
 * null.
 */
public final class HowToReadListObserver implements Observer<List<?>> {

    private final HowToReadActivity activity;

    public HowToReadListObserver(HowToReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<?> list) {
        // Nothing is taken from the list; only requires the fragment to exist.
        if(list != null)
            Objects.requireNonNull(activity.fragment);
    }

}

/*
 * Pairs a bottom sheet behavior with an enabled flag as a ViewHelper callback, and adds no
 * behavior of its own.
 */
package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import viewutils.ViewHelper;

public class SheetCallback implements ViewHelper.Callback {

    public final BottomSheetBehavior behavior;
    public final boolean enabled;

    public SheetCallback(BottomSheetBehavior behavior, boolean isEnabled) {

        this.behavior = behavior;
        this.enabled = isEnabled;
    }
}

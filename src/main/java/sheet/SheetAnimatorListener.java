package sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapeBackground;

public class SheetAnimatorListener  implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The cast assumes the animator produces Float values; any other value type fails here.
        float slideOffset = (float) animation.getAnimatedValue();
        ShapeBackground backgroundDrawable = behavior.h;

        // Nothing is updated while the behavior holds no background drawable.
        if (backgroundDrawable != null) {
            backgroundDrawable.setProgress(slideOffset);
        }
    }
}

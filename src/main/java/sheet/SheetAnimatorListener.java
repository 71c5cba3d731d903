/*
 * Drives a bottom sheet's background shape from a ValueAnimator. On each frame the animated float
 * becomes the interpolation of the behavior's MaterialShapeDrawable, which is read by reflection
 * from a private field.
 */
package sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Field;

public class SheetAnimatorListener  implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The cast assumes a float animator, and any other value type throws ClassCastException.
        float slideOffset = (float) animation.getAnimatedValue();
        // The field is looked up again on every frame.
        MaterialShapeDrawable backgroundDrawable = shapeDrawable(behavior);

        // If the behavior holds no shape drawable, the frame is skipped.
        if (backgroundDrawable != null) {
            backgroundDrawable.setInterpolation(slideOffset);
        }
    }

    // BottomSheetBehavior keeps its shape drawable in a private field.
    private static MaterialShapeDrawable shapeDrawable(BottomSheetBehavior behavior) {
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
            field.setAccessible(true);
            return (MaterialShapeDrawable) field.get(behavior);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field is rethrown unchecked, so it escapes the animation
            // callback.
            throw new IllegalStateException(e);
        }
    }
}

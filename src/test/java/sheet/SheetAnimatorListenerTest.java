/*
 * Checks that SheetAnimatorListener copies a ValueAnimator's progress into the interpolation of
 * the bottom sheet's private shape drawable, and that an update on a behavior built without
 * attributes does not throw.
 */
package sheet;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.zalnovia.byvoicelite.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SheetAnimatorListenerTest {
    @Test
    public void animatorMovesShapeInterpolation() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.setTheme(R.style.AppTheme);
        BottomSheetBehavior behavior = new BottomSheetBehavior(ctx, Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.shapeAppearance, "@style/ShapeAppearance.MaterialComponents.LargeComponent").build());
        // The drawable is private to BottomSheetBehavior, so it is read by reflection.
        Field f = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
        f.setAccessible(true);
        MaterialShapeDrawable shape = (MaterialShapeDrawable) f.get(behavior);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so the animated fraction equals the
        // fraction set below: 0.25 gives 0.25.
        animator.setInterpolator(null);
        animator.addUpdateListener(new SheetAnimatorListener(behavior));
        animator.setCurrentFraction(0.25f);
        assertEquals(0.25f, shape.getInterpolation(), 0.001f);
        animator.setCurrentFraction(0.75f);
        assertEquals(0.75f, shape.getInterpolation(), 0.001f);
        // This behavior is built without attributes, and the call only has to return without
        // throwing.
        new SheetAnimatorListener(new BottomSheetBehavior()).onAnimationUpdate(animator);
    }
}

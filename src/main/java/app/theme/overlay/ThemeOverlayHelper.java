package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zalnovia.byvoicelite.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Helper to apply materialThemeOverlay styles to a context.
 */
public class ThemeOverlayHelper {
    /**
     * Index 0 is android:theme and index 1 is the app theme attribute. The reads below depend on
     * this order.
     */
    public static final int[] themeAttrs = new int[] { android.R.attr.theme, R.attr.theme };
    public static final int[] overlayAttrs = new int[] { R.attr.materialThemeOverlay };

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The context is returned unchanged if no overlay is set or it already carries that overlay.
        TypedArray array = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int materialThemeOverlayId = array.getResourceId(0, 0);
        array.recycle();

        // Without this identity check, each call would nest another ContextThemeWrapper around an already wrapped
        // context.
        if (materialThemeOverlayId == 0 ||
                context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId) {
            return context;
        } else {
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, materialThemeOverlayId);

            // Read without a default style, so only the attrs and the original context's theme
            // supply these values.
            array = context.obtainStyledAttributes(attrs, themeAttrs);
            final int androidThemeId = array.getResourceId(0, 0);
            final int appCompatThemeId = array.getResourceId(1, 0);
            array.recycle();

            // Reapply the explicit android:theme, or else the app theme, on top of the overlay.
            final int themeId = (androidThemeId != 0) ? androidThemeId : appCompatThemeId;
            if (themeId != 0) {
                // force=true lets these theme values override the ones the overlay set.
                wrappedContext.getTheme().applyStyle(themeId, true);
            }

            return wrappedContext;
        }
    }
}

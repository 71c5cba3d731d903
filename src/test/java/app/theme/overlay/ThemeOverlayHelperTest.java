/*
 * Checks that wrapping a context with the style named by the materialThemeOverlay attribute gives
 * a ContextThemeWrapper over the original context. Passing that wrapper back in returns the same
 * instance rather than wrapping it again, and an attribute set without the overlay returns the
 * context unchanged.
 */
package app.theme.overlay;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import androidx.appcompat.view.ContextThemeWrapper;
import com.zalnovia.byvoicelite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {
    @Test
    public void wrapsOnceInOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(app, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(app, ((ContextThemeWrapper) wrapped).getBaseContext());
        assertSame(wrapped, ThemeOverlayHelper.wrapWithOverlay(wrapped, attrs, 0, 0));
        assertSame(app, ThemeOverlayHelper.wrapWithOverlay(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}

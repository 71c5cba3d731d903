/*
 * Checks that InstallerSourceProvider gives an empty string when no installer is recorded.
 * Otherwise it gives the installer package name with the space and slash turned into underscores,
 * so my store/beta becomes my_store_beta.
 */
package media.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InstallerSourceProviderTest {
    @Test
    public void givesSafeInstallerNameOrEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", InstallerSourceProvider.INSTANCE.extract(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "my store/beta");
        assertEquals("my_store_beta", InstallerSourceProvider.INSTANCE.extract(app));
    }
}

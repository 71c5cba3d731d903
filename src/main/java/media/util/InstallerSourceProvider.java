/*
 * Reads which package installed this app and returns it through the VersionExtractor interface,
 * and offers a helper that appends three values to a StringBuilder in order.
 */
package media.util;

import android.content.Context;

import com.google.firebase.FirebaseCommonRegistrar;

public final class InstallerSourceProvider implements s5.LibraryVersionComponent.VersionExtractor {
    public static final InstallerSourceProvider INSTANCE = new InstallerSourceProvider();

    @Override
    public String extract(Object param) {
        Context context = (Context)param;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name, as when none is recorded, gives "" without calling
        // FirebaseCommonRegistrar.a.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    public static void appendParts(StringBuilder builder, String flavor, long product, String str) {
        builder.append(flavor);
        builder.append(product);
        builder.append(str);
    }
}

/*
 * Wraps a zero flag value in PackageManager.PackageInfoFlags for calls that require that type.
 */
package app.compat;

import android.content.pm.PackageManager;

public final class PackageInfoFlagsHelper {
    public static PackageManager.PackageInfoFlags getDefaultPackageFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }
}

/*
 * Reads the host app's package name, label and version name from its Context, computing each value
 * on first access and caching it.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager

internal class AppPackageInfo(context: Context) {

    val packageManager: PackageManager = context.packageManager

    val packageName by lazy { context.packageName }

    val appName by lazy { "${context.applicationInfo.loadLabel(packageManager)}" }

    val appVersionName by lazy {
        // Uses "X.X" when the package reports no version name.
        packageManager.getPackageInfo(packageName, 0).versionName ?: "X.X"
    }
}

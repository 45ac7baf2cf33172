/*
 * Gathers device, OS and app facts for AppData. The battery intent and locale are read when the
 * object is built; every other value is computed on first access and then cached. App values come
 * from AppPackageInfo, and hardware values come from system services.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.File
import java.util.regex.Pattern
import tv.melsadex.sdk.utils.reporter.core.data.crash.ScreenSize

internal class DeviceInfo(context: Context) {

    companion object {
        val FORWARD_SLASH_REGEX: String = Pattern.quote("/")
    }

    /**
     * A null receiver returns the last sticky battery broadcast without registering anything, or
     * null if there is none.
     */
    val batteryStatus: Intent? =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    private val appPackageInfo = AppPackageInfo(context)
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    val osVersion by lazy {
        // Removes every "/" from the release string, so "8/1" becomes "81"; quoting makes the
        // slash literal.
        Pattern.compile(FORWARD_SLASH_REGEX).matcher(Build.VERSION.RELEASE).replaceAll("")
    }

    val deviceModel by lazy { Build.MODEL }

    val manufacturer by lazy { Build.MANUFACTURER }

    val sdkVersion by lazy { "5.1.4" }

    val appVersionName by lazy { appPackageInfo.appVersionName }

    val appName by lazy { appPackageInfo.appName }

    val packageName by lazy { appPackageInfo.packageName }

    val screenSize by lazy {
        val size = Point()
        val metrics = DisplayMetrics()
        // The real size includes system decorations; ScreenSize receives height, then width, then
        // density.
        display.getRealSize(size)
        display.getMetrics(metrics)
        ScreenSize(size.y, size.x, metrics.densityDpi)
    }

    val locale: String = when {
        // API 24 and above give a LocaleList, whose string can hold several locales; older
        // versions give a single Locale.
        Build.VERSION.SDK_INT >= 24 -> {
            context.resources.configuration.locales.toString()
        }
        else -> {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale.toString()
        }
    }

    val totalMemory by lazy {
        ActivityManager.MemoryInfo()
            .also {
                // Fills the MemoryInfo in place; totalMem is in bytes.
                activityManager.getMemoryInfo(it)
            }.totalMem
    }

    val totalDiskSpace by lazy {
        StatFs(
            Environment.getDataDirectory().path
        ).run {
            // Total bytes of the data partition, for example 4096-byte blocks × 1,000,000 blocks =
            // 4,096,000,000.
            blockSizeLong * blockCountLong
        }
    }

    // Rooted when a known superuser APK or su binary is present
    val isRooted by lazy {
        File("/system/app/Superuser.apk").exists()
                || File("/system/xbin/su").exists()
    }
}

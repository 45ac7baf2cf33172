/*
 * Boolean flags telling whether the running device's API level is at or above a fixed release.
 * Each getter reads Build.VERSION.SDK_INT again on every access, so nothing is cached.
 */
package fr.torrolix.midezo.clone.utils

import android.os.Build

object BuildUtils {
    val isSDK26OrAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O // 26
    val isSdk23OrAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N // 24
    val isSDK29OrAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q // 29
    val isSDK31OrAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S // 31
    val isSDK33OrAbove: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU // 33
}

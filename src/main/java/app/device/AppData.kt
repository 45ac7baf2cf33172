/*
 * Immutable snapshot of device and app details; pid can be reassigned, and sequence is a mutable
 * counter kept outside the constructor.
 */
package app.device

import tv.melsadex.sdk.utils.reporter.core.data.crash.ScreenSize

internal data class AppData(
    val instanceLoggerId: String,
    var pid: Int,
    val initTimeStamp: Long,
    val deviceName: String?,
    val deviceBrand: String?,
    val osVersion: String,
    val bundleId: String,
    val appName: String,
    val appVersion: String,
    val sdkVersion: String,
    val totalMemorySize: Long,
    val totalDiskSpace: Long,
    val screenSize: ScreenSize,
    val locale: String,
    val isRooted: Boolean,
    val availableBatteryLevel: Int,
    val sampling: Double,
    val handlerCounter: Int
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; copy resets it to 0.
     */
    var sequence: Int = 0
}

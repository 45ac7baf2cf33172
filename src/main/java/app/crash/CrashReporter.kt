/*
 * Collects device, app and session data once at construction and turns a throwable into a JSON
 * crash report file in the app's files directory. When setExceptionHandler is true, the
 * constructor installs a CrashExceptionHandler that calls reportCrash for every uncaught throwable
 * and then passes it to the handler that was the default before. Reports are written only for
 * stack traces that touch the listed SDK packages; CrashReportUploader later posts files from a
 * CrashFileStore and sets crashCount and appData.sequence back to 1.
 */
package app.crash

import app.device.AppData
import app.device.DeviceInfo
import app.session.SessionInfo
import app.storage.CrashFileStore
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.view.Surface
import N9.F_2
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.reporter.core.data.crash.MelsadexCrashReport
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

internal class CrashReporter(
    val collectorUrl: String,
    pid: Int,
    context: Context,
    handlerCounter: Int,
    sampling: Double,
    setExceptionHandler: Boolean
) {

    /**
     * Report files are created in this store's directory, which sits under context.filesDir.
     */
    private val fileStore = CrashFileStore(context.filesDir.path)

    /**
     * Read as a property initializer, so it runs before the init block below and holds the handler
     * that was in place before this one was installed.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Assigned from outside; while it is null, reports carry an empty string as the session id.
     */
    var sessionInfo: SessionInfo? = null
    /**
     * Within this code, the only write is CrashReportUploader setting it to 1 after processing
     * files.
     */
    var crashCount = 0

    private var dataManager: DeviceInfo = DeviceInfo(context)
    /**
     * Built once, so every report carries the values from construction time; sessionId is the
     * application context's hash code as text, and initTimeStamp is the construction time.
     */
    val appData: AppData = AppData(
        sessionId = context.applicationContext.hashCode().toString(),
        pid = pid,
        initTimeStamp = System.currentTimeMillis(),
        deviceName = dataManager.deviceModel,
        deviceBrand = dataManager.manufacturer,
        osVersion = dataManager.osVersion,
        bundleId = dataManager.packageName,
        appName = dataManager.appName,
        appVersion = dataManager.appVersionName,
        sdkVersion = dataManager.sdkVersion,
        totalMemorySize = dataManager.totalMemory,
        totalDiskSpace = dataManager.totalDiskSpace,
        screenSize = dataManager.screenSize,
        locale = dataManager.locale,
        isDevice = dataManager.isRooted,
        availableBatteryLevel =  (   dataManager.batteryStatus!!.let { intentBattery ->
            val level = intentBattery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            // The battery percentage is level scaled to 100: level 45 with scale 50 gives 4500 /
            // 50.0 = 90. batteryStatus!! throws during construction when no battery intent is
            // available.
            val scale = intentBattery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            (level * 100 / scale.toFloat()).toInt()
        }),

        sampling = sampling,
        handlerCounter = handlerCounter
    )

    init {
        // Installing replaces the process-wide default handler; the previous one stays reachable
        // only through defaultHandler.
        if (setExceptionHandler) {
            val crashExceptionHandler = CrashExceptionHandler(this, defaultHandler)
            Thread.setDefaultUncaughtExceptionHandler(crashExceptionHandler)
        }
    }

    /**
     * A report is written only when some frame's text contains an entry of melsadexPackages.
     * Otherwise nothing is written. At most one file per call, because of the return after the
     * first match.
     */
    fun reportCrash(e: Throwable) {
        // Matching is by substring of each frame's text, which holds the fully qualified class
        // name: a frame printing as tv.melsadex.sdk.Player.play(Player.kt:10) matches
        // tv.melsadex.sdk.
        for (e_p in e.stackTrace) {
            for (fw_p in melsadexPackages) {
                if (e_p.toString().contains(fw_p)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Names come from the clock in milliseconds, so two reports in the same
                    // millisecond share a name. createNewFile then leaves the existing file, and
                    // the write below replaces its contents.
                    val crashReportFileName = "crash-$currentTimeMillis.json"

                    val stackElements = e.stackTrace
                    val stackTrace = ArrayList<String>(stackElements.size)
                    for (element in stackElements) {
                        stackTrace.add(element.toString())
                    }
                    // A match above means the trace has at least one frame, so index 0 exists; it
                    // is the frame where the throwable was created.
                    val crashElement = e.stackTrace[0]

                    //----- DEVICE-----//
                    val myOsInfo = MelsadexCrashReport.Device.OS("Android", appData.osVersion)
                    val myDeviceInfo = MelsadexCrashReport.Device(
                        appData.locale,
                        myOsInfo,
                        appData.totalDiskSpace,
                        appData.deviceName,
                        appData.deviceBrand,
                        appData.screenSize,
                        appData.totalMemorySize
                    )


                    //----- APPLICATION -----//
                    val myTheAppInfo = MelsadexCrashReport.Application(appData.appName, appData.appVersion, appData.bundleId)

                    //----- SESSION -----//
                    val myTheSessionInfo = MelsadexCrashReport.Session(
                        appData.sequence,
                        appData.pid,
                        appData.availableBatteryLevel,
                        appData.initTimeStamp,
                        appData.sdkVersion,
                        appData.sampling,
                        appData.handlerCounter,
                        appData.sessionId,
                        sessionInfo?.sessionId ?: ""
                    )

                    // CRASH
                    // Exception
                    val myCrashException =  MelsadexCrashReport.Crash.CrashException(
                        lineNumber = crashElement.lineNumber,
                        message = e.message,
                        name = e.javaClass.name,
                        fileName = crashElement.fileName,
                        methodName = crashElement.methodName
                    )

                    // CRASH Params
                    val screenOrientation: Int = when (dataManager.display.rotation) {
                        // Rotations 0 and 270 map to portrait, 90 and 180 to landscape, and any
                        // other value to -1.
                        Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        else -> -1
                    }
                    // App status
                    val runningProcess = ActivityManager.RunningAppProcessInfo()
                    ActivityManager.getMyMemoryState(runningProcess)
                    // True when the process importance is anything other than foreground.
                    val myAppStatus =  runningProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    // Memory Usage
                    val m = ActivityManager.MemoryInfo()
                    dataManager.activityManager.getMemoryInfo(m)
                    // Free system memory in bytes, not this process's usage.
                    val myTheMemoryUsage = m.availMem
                    // Storage Usage
                    val path = Environment.getDataDirectory()
                    val stat = StatFs(path.path)
                    val blockSize = stat.blockSizeLong
                    val availableBlocks = stat.availableBlocksLong
                    // Free bytes on the data partition: 4096-byte blocks with 1000 available give
                    // 4,096,000.
                    val myTheStorageUsage = blockSize * availableBlocks

                    // CRASH BUILD
                    val myTheCrash =  MelsadexCrashReport.Crash(
                        myCrashException,
                        stackTrace.toTypedArray(),
                        currentTimeMillis,
                        screenOrientation,
                        myAppStatus,
                        myTheMemoryUsage,
                        myTheStorageUsage
                    )

                    val myCrashReport =  MelsadexCrashReport(
                        myDeviceInfo,
                        myTheAppInfo,
                        myTheSessionInfo,
                        myTheCrash
                    )


                    var report: File? = null
                    var ioError: IOException? = null
                    // If createNewFile throws, report is already assigned and the error is only
                    // logged; the write below still runs and opens the file itself.
                    try {
                         report = File(fileStore.directory, crashReportFileName)
                        report?.apply {
                            createNewFile()
                        }
                    } catch (e: IOException) {
                        ioError = e
                    } finally {
                        if (ioError != null) {
                            MelsadexLog.e("CrashReportFile", "Error creating file: $crashReportFileName", ioError)
                        }
                    }

                    try {
                        val moshi = F_2(F_2.a_2())
                        val adapter = moshi.a(MelsadexCrashReport::class.java)
                        // Non-IOException failures while serialising or writing are not caught
                        // here; they reach CrashExceptionHandler, which logs any Exception.
                        val json: String = adapter.toJson(myCrashReport)
                        // Falls back to the same path when report is null, so both steps always
                        // target one file name.
                        val out = OutputStreamWriter(FileOutputStream(report ?: File(fileStore.directory, crashReportFileName)))
                        out.write(json)
                        out.close()
                    } catch (e: IOException) {
                        MelsadexLog.e("CrashReportFile", "Error writing file: $crashReportFileName", e)
                    }
                    return
                }
            }
        }
    }

    companion object {
        /**
         * Package prefixes that decide whether a crash is reported at all.
         */
        private val melsadexPackages = arrayOf(
            "tv.melsadex.adapter",
            "tv.melsadex.sdk"
        )
    }
}

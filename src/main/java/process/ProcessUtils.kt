/*
 * Builds ProcessInfo records for the app's processes. It lists the running processes that share
 * the app's uid, marking as default the one whose name matches the application's process name.
 * getCurrentProcess picks the entry for this pid from that list. If the pid is missing, it builds
 * one by hand with a name from the platform API available on the running version.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import process.info.ProcessInfo
import process.info.ProcessInfoImpl

internal object ProcessUtils {
    /**
     * The default importance of 0 is used when only a name and pid are known. This record is never
     * marked as the default process.
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int = 0) =
        ProcessInfoImpl.Builder().apply {
            this.processName = processName
            this.pid = pid
            this.importance = importance
            isDefaultProcess = false
            // marks pid, importance and isDefaultProcess as set
            flags = (flags.toInt() or 1 or 2 or 4).toByte()
        }.build()

    /**
     * An unavailable ActivityManager yields an empty list. Entries with another uid are dropped.
     */
    fun getSameUidProcesses(context: Context): List<ProcessInfo> {
        val currentProcess = context.applicationInfo
        val uid = currentProcess.uid
        val defaultProcessName = currentProcess.processName
        return ((context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses ?: emptyList())
            .filterNotNull()
            .filter { it.uid == uid }
            .map { processInfo ->
                ProcessInfoImpl.Builder().apply {
                    // One process without a name throws and aborts the whole list, not just that
                    // entry.
                    this.processName = processInfo.processName ?: throw NullPointerException("Null processName")
                    this.pid = processInfo.pid
                    this.importance = processInfo.importance
                    // Bits 1 and 2 are set here and bit 4 after isDefaultProcess, giving 7, the
                    // same as createProcessInfo.
                    flags = (flags.toInt() or 1 or 2).toByte()
                    isDefaultProcess = this.processName == defaultProcessName
                    flags = (flags.toInt() or 4).toByte()
                }.build()
            }
    }

    fun getCurrentProcess(context: Context): ProcessInfo {
        val currentProcessId = Process.myPid()
        return getSameUidProcesses(context).firstOrNull { it.pid == currentProcessId }
            ?: createProcessInfo(
                processName = when {
                    // On API 33+ the name comes from Process. On API 28 to 32 it comes from
                    // Application, with null becoming empty. Older versions always get an empty
                    // name.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                    else -> ""
                },
                pid = currentProcessId
            )
    }
}

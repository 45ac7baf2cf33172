/*
 * Keeps the user's expired subscriptions in memory and mirrors them to a JSON file in a "fenteno"
 * folder under the cache directory. On first access, the object creates the folder and an empty
 * file in the background. load() fills the list from the file, set() replaces the list and writes
 * it back through save(), and expiredSubscriptions() hands out snapshots. Writes run on the IO
 * dispatcher in this object's own scope, and each new save cancels any save still pending.
 */
package io.fenteno.storage

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.fentenoScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.currentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.encodeToStream

internal object PLYExpiredSubscriptionsStorage : PLYCoroutineScope {

    private val folder: File by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }

    /**
     * This is replaced wholesale by readFromFile and set, so a snapshot handed out earlier never
     * changes.
     */
    private var expiredSubscriptions = mutableListOf<PLYSubscriptionData>()
    /**
     * load() sets this to true in its finally block, whether the read succeeded, failed or found
     * no file.
     */
    private var fileRead: Boolean = false
    private const val FILE_NAME: String = "user_expired_subscriptions.json"

    init {
        fentenoScope.launch(Dispatchers.IO) {
            // If PLYManager is not initialized, the folder and file are not created here, and
            // load() then returns early because hasFile() is false.
            if (!PLYManager.isInitialized) return@launch

            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }

                if (!hasFile()) {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    File(folder, FILE_NAME).createNewFile()
                }
            } catch (t: Throwable) {
                PLYLogger.log(t.message ?: "Creating $FILE_NAME in $folder failed", t, LogLevel.INFO)
            }
        }
    }

    private fun hasFile(): Boolean {
        // If the folder does not exist, folder.list() returns null, and this yields false rather
        // than throwing.
        return folder.list()
            ?.toList()
            ?.contains(FILE_NAME) ?: false
    }

    private suspend fun readFromFile(fis: FileInputStream?) {
        if (fis == null) return

        val storedExpiredSubscriptions = try {
            val encodedString = fis.readBytes().toString(Charsets.UTF_8)

            // An empty file, such as the one the init block creates, returns here and leaves the
            // current list unchanged.
            if (encodedString.isNullOrBlank()) return
            PLYJsonProvider.json.decodeFromString<List<PLYSubscriptionData>>(encodedString)
        } catch (t: Throwable) {
            PLYLogger.e("Error retrieving user expired subscriptions from cache", t)
            null
        }

        // Only a successful decode replaces the list. After a parse error the list already in
        // memory is kept.
        storedExpiredSubscriptions?.let {
            expiredSubscriptions = mutableListOf()
            expiredSubscriptions.addAll(it)
        }
    }

    @Synchronized
    private fun saveInFile(fos: FileOutputStream) {
        try {
            PLYJsonProvider.json.encodeToStream<List<PLYSubscriptionData>>(expiredSubscriptions, fos)
        } catch (t: Throwable) {
            PLYLogger.internalLog(
                t.message ?: "Saving user expired subscriptions failed",
                t, LogLevel.ERROR
            )
        }
    }

    private var saveJob: Job? = null

    internal fun close() {
        job.cancel()
    }

    /**
     * Returns a copy, so callers cannot change the stored list and do not see later changes to it.
     */
    internal fun expiredSubscriptions(): List<PLYSubscriptionData> = expiredSubscriptions.toList()

    internal suspend fun load() {
        withContext(Dispatchers.IO) {
            if (!hasFile()) return@withContext

            try {
                @Suppress("BlockingMethodInNonBlockingContext")
                FileInputStream(File(folder, FILE_NAME)).use {
                    readFromFile(it)
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog(
                    t.message ?: "Read user expired subscriptions failed",
                    t, LogLevel.INFO
                )
            } finally {
                fileRead = true
            }
        }
    }

    internal fun save() {
        // Only the latest save is meant to run: an earlier job still pending is cancelled. The
        // isActive check skips a job that was cancelled before it started.
        saveJob?.cancel()

        saveJob = launch(Dispatchers.IO) {
            if (!isActive) return@launch

            try {
                @Suppress("BlockingMethodInNonBlockingContext")
                FileOutputStream(File(folder, FILE_NAME)).use { fos ->
                    saveInFile(fos)
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog(
                    t.message ?: "Creating $FILE_NAME in $folder failed",
                    t, LogLevel.ERROR
                )
            }
        }
    }

    override val job: Job = SupervisorJob()

    /**
     * This replaces the list, passes the same entries to PLYSessionManager, starts an asynchronous
     * save, and then records the last call time.
     */
    fun set(new: List<PLYSubscriptionData>) {
        expiredSubscriptions.clear()
        expiredSubscriptions = mutableListOf()
        expiredSubscriptions.addAll(new)

        PLYSessionManager.updateExpiredSubscriptionsStorage(new)

        save()

        // If any entry is in the sandbox environment, the last call date is cleared to null. For
        // example, two production entries and one sandbox entry give null, and two production
        // entries only give currentDate.
        val isUserInSandboxMode = new.any { it.data.environment == PLYEnvironment.SANDBOX }
        if (isUserInSandboxMode) {
            PLYManager.storage.setLastCallSubscription(null)
        } else {
            PLYManager.storage.setLastCallSubscription(currentDate)
        }
    }
}

/*
 * Keeps the user's active and expired subscriptions in memory and mirrors them to a JSON file in
 * the app cache folder. Setters replace a list under one lock, pass the new list to the session
 * manager, schedule a background write and update the last subscription call date.
 * loadUserSubscriptions should run before the setters so that the stored data does not overwrite
 * fresh changes. Reads return copies, so callers never touch the guarded lists.
 */
package io.fenteno.storage.userSubscriptions

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.getCurrentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

object PLYUserSubscriptionsStorage : PLYCoroutineScope {

    override val job = SupervisorJob()
    private const val FILE_NAME = "user_subscriptions_storage.json"
    /**
     * Holds only the latest write; save cancels it first, so an earlier write that has not started
     * yet gives way to the newer one.
     */
    private var saveJob: Job? = null


    /**
     * With no context the parent is null, and the path resolves to a relative "fenteno".
     */
    private val folder by lazy { File(PLYManager.safeContext?.cacheDir, "fenteno") }
    
    /**
     * Load replaces this whole instance, while the setters change its lists in place.
     */
    private var userSubscriptions: PLYUserSubscriptions = PLYUserSubscriptions()

    private val lock = Any()


    /**
     * After this, writes launched by save in this scope start already cancelled, so nothing more
     * reaches the file.
     */
    fun close() {
        job.cancel()
    }

    fun getActiveSubscriptions(): List<PLYSubscriptionData> {
        // toList copies under the lock, so callers can iterate without holding it while a setter
        // clears the list.
        return synchronized(lock) {
          userSubscriptions.activeSubscriptions.toList()
        }
    }

    fun setActiveSubscriptions(subscriptions: List<PLYSubscriptionData>) {
        synchronized(lock) {
            userSubscriptions.activeSubscriptions.clear()
            userSubscriptions.activeSubscriptions.addAll(subscriptions)

            // The session manager gets the new list before the write is scheduled.
            PLYSessionManager.updateActiveSubscriptionsStorage(subscriptions)

            // Only launches the write, so the setter holds the lock without waiting on disk.
            save()
            // Any sandbox subscription clears the last call date
            PLYManager.storage.setLastCallSubscription(
                if (subscriptions.filter { it.data.environment == PLYEnvironment.SANDBOX }.isNotEmpty()) null
                else getCurrentDate()
            )
        }
    }

    fun getExpiredSubscriptions(): List<PLYSubscriptionData> {
        return synchronized(lock) {
            userSubscriptions.expiredSubscriptions.toList()
        }
    }

    fun setExpiredSubscriptions(subscriptions: List<PLYSubscriptionData>) {
        synchronized(lock) {
            userSubscriptions.expiredSubscriptions.clear()
            userSubscriptions.expiredSubscriptions.addAll(subscriptions)

            PLYSessionManager.updateExpiredSubscriptionsStorage(subscriptions)

            save()
            // For example, an empty list has no sandbox entry, so today's date is stored.
            PLYManager.storage.setLastCallSubscription(
                if (subscriptions.filter { it.data.environment == PLYEnvironment.SANDBOX }.isNotEmpty()) null
                else getCurrentDate()
            )
        }
    }

    suspend fun loadUserSubscriptions() {
        withContext(Dispatchers.IO) {
            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                
                val file = File(folder, FILE_NAME)
                // A new empty file makes available() zero below, so a first run keeps the empty
                // default instance.
                if (!file.exists()) {
                    file.createNewFile()
                }
                
                FileInputStream(file).use { inputStream ->
                    if (inputStream.available() > 0) {
                        // This replaces the whole instance under the lock, so a setter called
                        // while the file is read waits and then changes the loaded instance.
                        synchronized(lock) {
                            // If decoding throws, the assignment never happens and the previous
                            // instance stays in place.
                            userSubscriptions = PLYJsonProvider.json.decodeFromStream(PLYUserSubscriptions.serializer(), inputStream)
                        }
                        userSubscriptions.fetchPlansAndProducts()
                        PLYLogger.internalLog("User subscriptions loaded successfully")
                    }
                }
            } catch (e: Throwable) {
                // The failure is only logged, so the caller goes on with whatever is already in
                // memory.
                PLYLogger.internalLog("Failed to load user subscriptions from $FILE_NAME", e, LogLevel.ERROR)
            }
        }
    }

    private fun save() {
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // Ends early if the scope or this write was cancelled before the body began.
            if (!isActive) return@launch
            
            try {
                FileOutputStream(File(folder, FILE_NAME)).use { outputStream ->
                    PLYJsonProvider.json.encodeToStream(PLYUserSubscriptions.serializer(), userSubscriptions, outputStream)
                }
            } catch (e: Throwable) {
                PLYLogger.internalLog("Saving $FILE_NAME failed", e, LogLevel.ERROR)
            }
        }
    }
}

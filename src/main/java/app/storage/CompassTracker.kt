/*
 * Starts a tracking session from a random UUID and the current time in seconds. Under runBlocking,
 * it reads the last ping time from storage, then launches jobs in the storage's coroutine scope.
 * These jobs record the previous session's last ping, store the new session, reset the stored
 * session vars to an empty map and set the landing page. getSessionVars reads the stored vars back
 * while blocking the caller.
 */
package app.storage

import app.session.PageView
import app.session.Session
import app.session.TimeUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.UUID

class CompassTracker(private val storage: Storage) {

    private var sessionId: String? = null
    private var sessionInfo: PageView? = null
    private var userToken: String? = null
    private val pendingEvents = mutableListOf<Any>()
    private val legacyVars = mutableMapOf<String, Any>()
    private val sessionVars = mutableMapOf<String, Any>()
    private var sessionIndex: Int? = null
    private var lastUrl: String? = null

    fun startSession() {
        val id = UUID.randomUUID().toString()
        val now = TimeUtils.currentTimeSeconds()
        val session = Session(id, now)

        runBlocking {
            val lastPing = readLastPingTimeStamp(storage)
            storage.run {
                // The previous session's ping is recorded only when one exists and is strictly
                // earlier; lastPing 100 with now 100 skips it.
                if (lastPing != null && now > lastPing) {
                    coroutineScope.launch { updatePreviousSessionLastPingTimeStampCoroutine(storage, lastPing) }
                }
                coroutineScope.launch { setSessionCoroutine(storage, session) }
                // clears the stored session vars
                coroutineScope.launch {
                    val editor = preferences.edit()
                    editor.putString("sessionVars_key", jsonSerializer.serialize(emptyMap<String, String>()).toString())
                    editor.apply()
                }
                coroutineScope.launch { setLandingPage(storage) }
            }
        }
    }

    fun getSessionVars(): Map<String, String> = runBlocking { readSessionVars(storage) }
}

/*
 * Keeps process-wide collections parsed from a stored session's JSON: the names of fully
 * deprecated events and the events that carry deprecated parameters. loadDeprecatedEvents fills
 * that state. removeDeprecatedEvents reads the names to strip matching events from a batch, and
 * does so only while enabled is true. Both methods return at once when CrashShieldTracker already
 * tracks this class.
 */
package app.events

import app.appevents.AppEvent
import app.core.AppScope
import crash.CrashShieldTracker
import login.SessionStore
import login.TrackingManager
import org.json.JSONObject

object DeprecatedEventStore {

    class DeprecatedEvent(
        val name: String,
        var deprecatedParams: ArrayList<String> = ArrayList()
    )

    /**
     * Holds events that are kept but carry deprecated parameters; it is cleared at the start of
     * each successful JSON parse.
     */
    val deprecatedEvents = ArrayList<DeprecatedEvent>()
    /**
     * Holds the names of fully deprecated events; a load only adds to it, so names gathered by
     * earlier loads remain.
     */
    val deprecatedEventNames = HashSet<String>()
    var enabled = false

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (CrashShieldTracker.isTracked(DeprecatedEventStore::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator changes the caller's list in place without a
            // ConcurrentModificationException.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (throwable: Throwable) {
            CrashShieldTracker.reportError(DeprecatedEventStore::class.java, throwable)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldTracker.isTracked(this)) {
            return
        }
        try {
            val session =
                SessionStore.loadSession(AppScope.context(), false) ?: return
            val json = session.json
            // A null or empty session JSON leaves both collections as they were.
            if (json != null && json.isNotEmpty()) {
                val jsonObject = JSONObject(json)
                deprecatedEvents.clear()
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // If a key's value is not an object, getJSONObject throws, and the Exception
                    // handler ends the load, keeping the entries parsed so far.
                    val eventObject = jsonObject.getJSONObject(key)
                    if (eventObject != null) {
                        // For example,
                        // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds a
                        // to the names and adds b, with its parsed params, to deprecatedEvents.
                        if (eventObject.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val paramsArray = eventObject.optJSONArray("deprecated_param")
                            val deprecatedEvent = DeprecatedEvent(key, ArrayList())
                            if (paramsArray != null) {
                                deprecatedEvent.deprecatedParams =
                                    TrackingManager.parseParams(paramsArray)
                            }
                            deprecatedEvents.add(deprecatedEvent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (throwable: Throwable) {
            CrashShieldTracker.reportError(this, throwable)
        }
    }
}

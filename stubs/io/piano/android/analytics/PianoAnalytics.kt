// Stand-in for the analytics SDK (not served by any registry): only the members this app calls.
// Events pass the current privacy mode's filter and are queued in memory; nothing is sent to a host.
package io.piano.android.analytics

import android.content.Context
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.PrivacyMode
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.User

class Configuration private constructor(val collectDomain: String, val site: Int, val sendEventWhenOptOut: Boolean) {
    class Builder {
        private var collectDomain = ""
        private var site = 0
        private var sendEventWhenOptOut = true
        fun collectDomain(domain: String) = apply { collectDomain = domain }
        fun site(site: Int) = apply { this.site = site }
        fun sendEventWhenOptOut(send: Boolean) = apply { sendEventWhenOptOut = send }
        fun build() = Configuration(collectDomain, site, sendEventWhenOptOut)
    }
}

class PianoAnalytics private constructor(val configuration: Configuration) {
    class PrivacyModesStorage {
        var currentMode: PrivacyMode = PrivacyMode.OPTIN
    }

    class UserStorage {
        var currentUser: User? = null
    }

    val privacyModesStorage = PrivacyModesStorage()
    val userStorage = UserStorage()
    /** Events accepted for sending, with only the properties the mode allows. */
    val queue = mutableListOf<Event>()

    fun sendEvents(vararg events: Event) {
        val mode = privacyModesStorage.currentMode
        if (mode === PrivacyMode.OPTOUT && !configuration.sendEventWhenOptOut) return
        events.filter { mode.allowsEvent(it.name) }.forEach { event ->
            queue += Event.Builder(event.name).properties(event.properties.filter { p: Property -> mode.allowsProperty(event.name, p.name) }).build()
        }
    }

    companion object {
        @JvmStatic
        fun init(context: Context, configuration: Configuration) = PianoAnalytics(configuration)
    }
}

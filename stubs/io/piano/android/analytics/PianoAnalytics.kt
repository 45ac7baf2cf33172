// Stand-in for the analytics SDK (not served by any registry): only the members this app calls.
// Events go through the SDK's processors that the project holds (analytics.processing: context
// properties, device info), pass the current privacy mode's filter and are queued in memory;
// nothing is sent to a host.
package io.piano.android.analytics

import analytics.processing.ContextPropertiesProcessor
import analytics.processing.DeviceInfoProcessor
import analytics.processing.EventProcessorList
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.DisplayMetrics
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.NetworkType
import io.piano.android.analytics.model.PrivacyMode
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.SendMode
import io.piano.android.analytics.model.User

/** Tells whether [name] is [pattern], or starts as a pattern ending in `*` does (`*` alone: any). */
fun matchesPattern(pattern: String, name: String) =
    pattern == name || (pattern.endsWith("*") && name.startsWith(pattern.dropLast(1)))

class Configuration private constructor(val collectDomain: String, val site: Int, val sendEventWhenOptOut: Boolean) {
    val sendMode = SendMode.ONLINE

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

/** Properties added to the events whose names match [eventNames]. */
class ContextProperty(val properties: Set<Property>, val eventNames: List<String>)

class ContextPropertiesStorage {
    val all = mutableListOf<ContextProperty>()
}

/** The device's screen, the app's package and the network, as the device processor reads them. */
class DeviceInfoProvider(private val context: Context) {
    val displayMetrics: DisplayMetrics get() = context.resources.displayMetrics

    val packageInfo: PackageInfo?
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }

    fun networkType(): NetworkType {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return NetworkType.UNKNOWN
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkType.OFFLINE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
            else -> NetworkType.UNKNOWN
        }
    }
}

class PianoAnalytics private constructor(context: Context, val configuration: Configuration) {
    class PrivacyModesStorage {
        var currentMode: PrivacyMode = PrivacyMode.OPTIN
    }

    class UserStorage {
        var currentUser: User? = null
    }

    val privacyModesStorage = PrivacyModesStorage()
    val userStorage = UserStorage()
    val contextPropertiesStorage = ContextPropertiesStorage()
    private val processors = EventProcessorList(
        mutableListOf(ContextPropertiesProcessor(contextPropertiesStorage), DeviceInfoProcessor(configuration, DeviceInfoProvider(context)))
    )
    /** Events accepted for sending, with only the properties the mode allows. */
    val queue = mutableListOf<Event>()

    fun sendEvents(vararg events: Event) {
        val mode = privacyModesStorage.currentMode
        if (mode === PrivacyMode.OPTOUT && !configuration.sendEventWhenOptOut) return
        processors.process(events.toList()).filter { mode.allowsEvent(it.name) }.forEach { event ->
            queue += Event.Builder(event.name).properties(event.properties.filter { p: Property -> mode.allowsProperty(event.name, p.name) }).build()
        }
    }

    companion object {
        @JvmStatic
        fun init(context: Context, configuration: Configuration) = PianoAnalytics(context, configuration)
    }
}

// Stand-in for the analytics SDK's models (not served by any registry): only the members this app calls.
package io.piano.android.analytics.model

import io.piano.android.analytics.matchesPattern

/** A property key: letters, digits and underscores, not starting with a digit. */
class PropertyName(val key: String) {
    init {
        require(key == "*" || key.matches(Regex("[A-Za-z_][A-Za-z0-9_]*"))) { "Invalid property name: $key" }
    }
    constructor(name: PropertyName) : this(name.key)

    override fun equals(other: Any?) = other is PropertyName && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = key

    /** The keys of the properties that the device processor adds to every event. */
    companion object {
        @JvmField val SCREEN_WIDTH = PropertyName("screen_width")
        @JvmField val SCREEN_HEIGHT = PropertyName("screen_height")
        @JvmField val OS_NAME = PropertyName("os_name")
        @JvmField val OS_VERSION = PropertyName("os_version")
        @JvmField val OS_FULL_NAME = PropertyName("os_full_name")
        @JvmField val DEVICE_MANUFACTURER = PropertyName("device_manufacturer")
        @JvmField val DEVICE_MODEL = PropertyName("device_model")
        @JvmField val TIMESTAMP = PropertyName("timestamp")
        @JvmField val LANGUAGE = PropertyName("language")
        @JvmField val COUNTRY = PropertyName("country")
        @JvmField val NETWORK_TYPE = PropertyName("network_type")
        @JvmField val SDK_PLATFORM = PropertyName("sdk_platform")
        @JvmField val SDK_VERSION = PropertyName("sdk_version")
        @JvmField val APP_PACKAGE_NAME = PropertyName("app_package_name")
        @JvmField val APP_VERSION = PropertyName("app_version")
    }
}

class Property(val name: PropertyName, val value: Any?)

class Event private constructor(val name: String, val properties: List<Property>) {
    fun toBuilder() = Builder(name).properties(properties)

    class Builder(private val name: String) {
        val properties = mutableListOf<Property>()
        fun properties(properties: Collection<Property>) = apply { this.properties += properties }
        fun build(): Event {
            check(name.isNotBlank()) { "Event name should be filled" }
            return Event(name, properties.toList())
        }
    }
}

enum class NetworkType { GPRS, EDGE, GEN_2G, GEN_3G, GEN_3G_PLUS, GEN_4G, GEN_5G, MOBILE, WIFI, OFFLINE, UNKNOWN }

/** When events are sent: ALWAYS sends without looking at the network. */
enum class SendMode { ALWAYS, ONLINE }

class User(val id: String, val category: String?, val shouldBeStored: Boolean)

/**
 * What may be sent in a mode: event names (a trailing `.*` matches a prefix) and, per event name
 * or `*`, the property keys.
 */
class PrivacyMode(val name: String, allEvents: Boolean, allProperties: Boolean) {
    val allowedEventNames: MutableSet<String> = if (allEvents) mutableSetOf("*") else mutableSetOf()
    val allowedPropertyKeys: MutableMap<String, MutableSet<PropertyName>> =
        mutableMapOf("*" to if (allProperties) mutableSetOf(PropertyName("*")) else mutableSetOf())

    fun allowsEvent(event: String) = allowedEventNames.any { matchesPattern(it, event) }

    fun allowsProperty(event: String, key: PropertyName): Boolean =
        listOfNotNull(allowedPropertyKeys["*"], allowedPropertyKeys[event]).any { PropertyName("*") in it || key in it }

    override fun toString() = name

    companion object {
        @JvmField val OPTIN = PrivacyMode("optin", true, true)
        @JvmField val OPTOUT = PrivacyMode("optout", false, false)
        @JvmField val EXEMPT = PrivacyMode("exempt", false, false)
    }
}

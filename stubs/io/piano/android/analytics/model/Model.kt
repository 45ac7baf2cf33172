// Stand-in for the analytics SDK's models (not served by any registry): only the members this app calls.
package io.piano.android.analytics.model

/** A property key: letters, digits and underscores, not starting with a digit. */
class PropertyName(val key: String) {
    init {
        require(key == "*" || key.matches(Regex("[A-Za-z_][A-Za-z0-9_]*"))) { "Invalid property name: $key" }
    }
    override fun equals(other: Any?) = other is PropertyName && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = key
}

class Property(val name: PropertyName, val value: Any?)

class Event private constructor(val name: String, val properties: List<Property>) {
    class Builder(private val name: String) {
        private val properties = mutableListOf<Property>()
        fun properties(properties: Collection<Property>) = apply { this.properties += properties }
        fun build(): Event {
            check(name.isNotBlank()) { "Event name should be filled" }
            return Event(name, properties.toList())
        }
    }
}

class User(val id: String, val category: String?, val shouldBeStored: Boolean)

/**
 * What may be sent in a mode: event names (a trailing `.*` matches a prefix) and, per event name
 * or `*`, the property keys.
 */
class PrivacyMode(val name: String, allEvents: Boolean, allProperties: Boolean) {
    val allowedEventNames: MutableSet<String> = if (allEvents) mutableSetOf("*") else mutableSetOf()
    val allowedPropertyKeys: MutableMap<String, MutableSet<PropertyName>> =
        mutableMapOf("*" to if (allProperties) mutableSetOf(PropertyName("*")) else mutableSetOf())

    fun allowsEvent(event: String) = allowedEventNames.any { it == "*" || it == event || (it.endsWith(".*") && event.startsWith(it.dropLast(1))) }

    fun allowsProperty(event: String, key: PropertyName): Boolean =
        listOfNotNull(allowedPropertyKeys["*"], allowedPropertyKeys[event]).any { PropertyName("*") in it || key in it }

    override fun toString() = name

    companion object {
        @JvmField val OPTIN = PrivacyMode("optin", true, true)
        @JvmField val OPTOUT = PrivacyMode("optout", false, false)
        @JvmField val EXEMPT = PrivacyMode("exempt", false, false)
    }
}

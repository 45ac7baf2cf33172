/*
 * Wraps a user attribute value in one serializable case per supported type, so
 * kotlinx.serialization can store it. Dates and instants are kept as strings and arrays as lists.
 * Callers read the payload back through value() and the matching PLYUserAttributeType through
 * type().
 */
package io.fenteno.storage.userData

import android.os.Build
import io.fenteno.views.toDate
import java.time.Instant
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
sealed class PLYUserAttributeValue {

    /**
     * Declared as Any so each case can narrow its own return type; callers holding the base type
     * must cast.
     */
    abstract fun value(): Any
    /**
     * The when has no else branch, so a new subclass fails to compile until it is mapped here.
     */
    fun type() = when (this) {
        is StringValue -> PLYUserAttributeType.STRING
        is BooleanValue -> PLYUserAttributeType.BOOLEAN
        is IntValue -> PLYUserAttributeType.INT
        is FloatValue -> PLYUserAttributeType.FLOAT
        is DateValue -> PLYUserAttributeType.DATE
        is InstantValue -> PLYUserAttributeType.INSTANT
        is StringArrayValue -> PLYUserAttributeType.STRING_ARRAY
        is IntArrayValue -> PLYUserAttributeType.INT_ARRAY
        is FloatArrayValue -> PLYUserAttributeType.FLOAT_ARRAY
        is BooleanArrayValue -> PLYUserAttributeType.BOOLEAN_ARRAY
    }

    @Serializable
    data class StringValue(val value: String) : PLYUserAttributeValue() {
        override fun value(): String = value
    }

    @Serializable
    data class BooleanValue(val value: Boolean) : PLYUserAttributeValue() {
        override fun value(): Boolean = value
    }

    @Serializable
    data class IntValue(val value: Int) : PLYUserAttributeValue() {
        override fun value(): Int = value
    }

    @Serializable
    data class FloatValue(val value: Float) : PLYUserAttributeValue() {
        override fun value(): Float = value
    }

    @Serializable
    data class DateValue(val value: String) : PLYUserAttributeValue() {
        /**
         * The string is converted by toDate on every call rather than once at construction.
         */
        override fun value(): Date = value.toDate()
    }

    @Serializable
    data class InstantValue(val value: String) : PLYUserAttributeValue() {
        // Falls back to the raw string when parsing fails or on API levels below 26
        override fun value(): Any {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Instant.parse expects ISO-8601 instant text and throws
                    // DateTimeParseException otherwise, which the catch turns into the raw string.
                    Instant.parse(value)
                } catch (e: Exception) {
                    value
                }
            } else {
                value
            }
        }

    }

    @Serializable
    data class StringArrayValue(val value: List<String>) : PLYUserAttributeValue() {
        /**
         * toTypedArray builds a new array on each call, so changing the returned array leaves the
         * stored list untouched.
         */
        override fun value(): Array<String> = value.toTypedArray()
    }

    @Serializable
    data class IntArrayValue(val value: List<Int>) : PLYUserAttributeValue() {
        /**
         * The result is a boxed Array<Int>, not a primitive IntArray.
         */
        override fun value(): Array<Int> = value.toTypedArray()
    }

    @Serializable
    data class FloatArrayValue(val value: List<Float>) : PLYUserAttributeValue() {
        override fun value(): Array<Float> = value.toTypedArray()
    }

    @Serializable
    data class BooleanArrayValue(val value: List<Boolean>) : PLYUserAttributeValue() {
        override fun value(): Array<Boolean> = value.toTypedArray()
    }
}

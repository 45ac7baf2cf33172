/*
 * Serializable enum of the value types a user attribute can hold; each constant is written as its
 * lowercase @SerialName, not its Kotlin name.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PLYUserAttributeType {

    @SerialName("string")
    STRING,

    @SerialName("bool")
    BOOLEAN,

    @SerialName("int")
    INT,

    @SerialName("float")
    FLOAT,

    @SerialName("date")
    DATE,

    @SerialName("instant")
    INSTANT,

    /**
     * Array types use an array_ prefix plus the element type's serial name.
     */
    @SerialName("array_string")
    STRING_ARRAY,

    @SerialName("array_int")
    INT_ARRAY,

    @SerialName("array_float")
    FLOAT_ARRAY,

    @SerialName("array_bool")
    BOOLEAN_ARRAY;
}

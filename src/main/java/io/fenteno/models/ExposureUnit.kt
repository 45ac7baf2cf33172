/*
 * Unit enum with one constant, SECONDS, whose value property holds the string "seconds".
 */
package io.fenteno.models

import kotlinx.serialization.SerialName

internal enum class ExposureUnit(val value: String) {
    @SerialName("seconds")
    SECONDS("seconds");
}

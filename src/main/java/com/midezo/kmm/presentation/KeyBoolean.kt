/*
 * Serializable string key paired with a boolean value, convertible to a Pair.
 */
package com.midezo.kmm.presentation

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class KeyBoolean (val key: String, val value: Boolean): SerializableType {
    fun toPair() = key to value
}

/*
 * Declares a source that returns a SerializableType value of type T on demand.
 */
package app.provider

import serial.SerializableType

interface Provider<T : SerializableType> {
    fun get(): T
}

/*
 * Looks up an enum constant by its value through the enum's companion; the three functions differ
 * only in how a miss is handled: a warning and a default, null, or an exception.
 */
package com.midezo.kmm.utils

import com.midezo.kmm.exception.DataIntegrityException
import fr.priralin.kmm.core.log.SharedLogger

inline fun <reified T> EnumCompanion<T>.from(key: String?, defaultValue: T): T where T : Enum<T>, T : SearchableEnum {
    fromOrNull(key)?.let { return it }
    SharedLogger.warn("Unknown enum value ${T::class}: $key ; set default value $defaultValue")
    return defaultValue
}

/**
 * Scans the constants in order; a null key gives null.
 */
inline fun <reified T> EnumCompanion<T>.fromOrNull(key: String?): T? where T : Enum<T>, T : SearchableEnum = key?.let { enumValues<T>()
    .find { it.value == key } }

/**
 * A null key still returns null; only a non-null key with no match throws.
 */
inline fun <reified T> EnumCompanion<T>.fromOrThrow(key: String?): T? where T : Enum<T>, T : SearchableEnum = key?.let { enumValues<T>().find { it.value == key } ?: throw DataIntegrityException(this, "Unknown enum value ${T::class}: $key") }

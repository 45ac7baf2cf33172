package fr.priralin.kmm.core.storage

import kotlinx.serialization.KSerializer

/** A value stored as its JSON text under key; null when absent. */
fun <T> PreferenceStorage.getSerializable(key: String, serializer: KSerializer<T>): T? =
    getString(key)?.let { json.decodeFromString(serializer, it) }

/** Stores value as JSON text; null removes the key. */
fun <T> PreferenceStorage.putSerializable(key: String, value: T?, serializer: KSerializer<T>) =
    putString(key, value?.let { json.encodeToString(serializer, it) })

suspend fun <T> PreferenceStorage.putSerializableSuspend(key: String, value: T?, serializer: KSerializer<T>) =
    putStringSuspend(key, value?.let { json.encodeToString(serializer, it) })

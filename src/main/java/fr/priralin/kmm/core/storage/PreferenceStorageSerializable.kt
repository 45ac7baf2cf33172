package fr.priralin.kmm.core.storage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/** A value stored as its JSON text under key; null when absent. */
fun <T> PreferenceStorage.getSerializable(key: String, serializer: KSerializer<T>): T? =
    getString(key)?.let { json.decodeFromString(serializer, it) }

/** Stores value as JSON text; null removes the key. */
fun <T> PreferenceStorage.putSerializable(key: String, value: T?, serializer: KSerializer<T>) =
    putString(key, value?.let { json.encodeToString(serializer, it) })

suspend fun <T> PreferenceStorage.putSerializableSuspend(key: String, value: T?, serializer: KSerializer<T>) =
    putStringSuspend(key, value?.let { json.encodeToString(serializer, it) })

/** The list stored under key; empty when absent. */
fun <T> PreferenceStorage.getList(key: String, serializer: KSerializer<T>): List<T> =
    getSerializable(key, ListSerializer(serializer)).orEmpty()

fun <T> PreferenceStorage.putList(key: String, values: List<T>, serializer: KSerializer<T>) =
    putSerializable(key, values, ListSerializer(serializer))

/*
 * Null-tolerant helpers for maps and lists.
 */
package com.midezo.kmm.utils

inline fun <K, V> Map<K, V?>.filterNullValues(): Map<K, V> = mapNotNull { entry -> entry.value?.let { entry.key to it } }.toMap()

/**
 * Drops null values first, then entries whose string is empty or only whitespace.
 */
inline fun <K> Map<K, String?>.filterNullOrBlankValues(): Map<K, String> = filterNullValues().mapNotNull { entry -> entry.takeIf { entry.value.isNotBlank() } }.toMap()

/**
 * Turns indexOfFirst's -1 for no match into null.
 */
inline fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? = indexOfFirst(predicate).takeUnless { index -> index == -1 }

fun <T> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T> {
    // Bounds are clamped: for a 3-item list, (1, 10) gives items 1 and 2, and (5, 6) gives an
    // empty list.
    return if (fromIndex <= lastIndex) subList(fromIndex.coerceAtLeast(0), toIndex.coerceAtMost(size)) else emptyList()
}

fun <K, V> List<Map.Entry<K, V>>.toMap(): Map<K, V> = associate { entry -> entry.key to entry.value }

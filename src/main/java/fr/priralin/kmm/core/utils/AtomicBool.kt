package fr.priralin.kmm.core.utils

import java.util.concurrent.atomic.AtomicBoolean

/** A boolean that threads can test and set at once. */
class AtomicBool(initialValue: Boolean) {
    private val value = AtomicBoolean(initialValue)

    fun compareAndSet(expectedValue: Boolean, newValue: Boolean): Boolean = value.compareAndSet(expectedValue, newValue)

    fun set(newValue: Boolean) = value.set(newValue)

    fun get(): Boolean = value.get()
}

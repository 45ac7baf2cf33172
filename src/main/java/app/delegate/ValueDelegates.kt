/*
 * create wraps a starting value in a private delegate whose backing field is volatile, so a write
 * from one thread is seen by the next read on any other thread.
 */
package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates for values that page loaders share between threads.
 */
object ValueDelegates {

    fun <T> create(initial: T): ReadWriteProperty<Any?, T> = VolatileValue(initial)

    private class VolatileValue<T>(@Volatile private var value: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }
}

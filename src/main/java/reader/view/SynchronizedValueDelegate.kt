/*
 * Property delegate holding one nullable value, starting as null, whose reads and writes both lock
 * on the delegate instance.
 */
package reader.view

import kotlin.reflect.KProperty

class SynchronizedValueDelegate {
    @Volatile
    private var value: Any? = null

    operator fun getValue(thisRef: Any, property: KProperty<*>) =
            synchronized(this) { value }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) =
            synchronized(this) {
                this.value = value
            }
}

/*
 * A zero-argument function object; each call returns a new, empty LinkedHashMap, and FACTORY is
 * one shared instance.
 */
package http

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class MapFactory(arity: Int) : Lambda<Any>(arity), Function0<Any> {
    companion object {
        @JvmField
        val FACTORY = MapFactory(0)
    }
    override fun invoke(): Any {
        return LinkedHashMap<Any, Any>()
    }
}

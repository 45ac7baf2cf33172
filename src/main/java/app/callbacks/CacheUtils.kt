/*
 * Groups small helpers with no shared state: static functions that read a cached content length
 * and join strings, plus interface methods that return the registrar's components unchanged, build
 * a fresh ConcurrentSkipListMap on each construct call and ignore listener events. Instances hold
 * no fields, so calls need no order.
 */
package app.callbacks

import cache.CacheMetadata
import cache.StoredCacheMetadata
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.ObjectConstructor
import components.RegistrarProcessor
import mediautil.Listeners
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentSkipListMap

class CacheUtils : androidx.media3.session.w_2.e_2, RegistrarProcessor, ObjectConstructor<Any?>, Listeners.Event<Any?> {

    companion object {
        // Content length stored under "exo_len", or -1 when absent.
        @JvmStatic
        fun readExoLength(metadata: CacheMetadata): Long {
            // The stored bytes are read as a big-endian long from their first eight bytes, the
            // ByteBuffer default order. An entry shorter than eight bytes throws
            // BufferUnderflowException instead of returning -1.
            val bs = (metadata as StoredCacheMetadata).values["exo_len"]
            return if (bs != null) ByteBuffer.wrap(bs).long else -1L
        }

        @JvmStatic
        fun concatStrings(s1: String, s2: String): String {
            return s1 + s2
        }

        @JvmStatic
        fun concatWithSeparator(prefix: String, a: kotlin.jvm.internal.e_2, separator: String, suffix: String): String {
            return prefix + a + separator + suffix
        }
    }

    override fun getComponents(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.getComponents()
    }

    override fun f(r: androidx.media3.session.r_2, c: androidx.media3.session.q.c_2, i: Int): Any? {
        (r as androidx.media3.session.o_2).v(c)
        throw NullPointerException()
    }

    override fun construct(): Any? {
        // Each call returns a new, empty, key-sorted concurrent map, so callers never share one
        // instance.
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun invoke(p1: Any?) {
        // Nothing to dispatch for this event.
    }
}

package app.zipline

import bridge.ZiplineBinding
import java.util.LinkedHashSet

/**
 * Holds bindings that are unbound and closed when this session is closed.
 */
class ZiplineBridgeSession : AutoCloseable {
    val bindings = LinkedHashSet<ZiplineBinding<*>>()
    var closed = false

    override fun close() {
        // Repeat calls return at once, so each binding is unbound only once.
        if (closed) return
        closed = true

        // The bindings are copied and cleared before unbinding, so the loop never walks the live
        // set.
        val ziplineBindings = bindings.toTypedArray()
        bindings.clear()

        for (binding in ziplineBindings) {
            binding.bridge.unbind(binding).close()
        }
    }
}

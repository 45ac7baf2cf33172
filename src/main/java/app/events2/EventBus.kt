package app.events2

import collections.SharedMap
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import runner.CoroutineRunner
import ud.V_2

internal class EventBus{

    private val handlers = SharedMap<CoroutineRunner, LockFreeLinkedListHead>()

    /**
     * Does nothing when no handlers are registered for definition.
     */
    fun raise(definition: CoroutineRunner) {
        var exception: Throwable? = null
        handlers[definition]?.run {
            this.forEach<LockFreeLinkedListNode> {
                // Only HandlerNode entries are handled; other list nodes are skipped.
                if(it is HandlerNode)
                    try {
                        // the node holds no handler, so casting it to a function always fails
                        throw NullPointerException("null cannot be cast to non-null type kotlin.Function1<T of io.ktor.events.Events.raise\$lambda\$2, kotlin.Unit>{ io.ktor.events.EventsKt.EventHandler<T of io.ktor.events.Events.raise\$lambda\$2> }")
                    } catch (e: Throwable) {
                        // the first failure is rethrown, later ones are attached to it
                        exception?.addSuppressed(e) ?: run { exception = e }
                    }
            }
        }
        // Thrown only after every node has been visited, so one failure does not skip the
        // remaining handlers.
        exception?.let { throw it }
    }

    class HandlerNode : LockFreeLinkedListNode(), V_2

}

/*
 * Holds the saved state of a suspended getRegisteredSubscribers call on
 * FirebaseSessionsDependencies. Its fields keep the subscriber maps, the iterator and the current
 * entries between suspensions. Each resumption records its result and re-enters that method with
 * this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.firebase.sessions

import kotlin.coroutines.jvm.internal.ContinuationImpl

class RegisteredSubscribersContinuation(
    @JvmField val registry: FirebaseSessionsDependencies,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var subscribers: Map<*, *>? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var current: Any? = null
    @JvmField var subscriber: Any? = null
    @JvmField var map: Map<*, *>? = null
    @JvmField var key: Any? = null
    // Raw outcome of the latest resumption; starts out as a null value.
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks a resumed call, while the lower bits keep the saved step
        // number.
        label = label or Int.MIN_VALUE
        return registry.getRegisteredSubscribers(this)
    }
}

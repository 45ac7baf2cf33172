/*
 * Forwards each error to the target, cast to MutableSharedFlow, through tryEmit, and ignores
 * whether the emit succeeded.
 */
package app.search

import kotlinx.coroutines.flow.MutableSharedFlow

class ErrorReporterReference(private val type: Int, private val target: Any, private val owner: Class<*>, private val name: String, private val desc: String, private val fid: Int) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (target as MutableSharedFlow<Any>).tryEmit(error)
        return
    }
}

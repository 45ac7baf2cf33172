/*
 * Base for main-thread dispatchers: subclasses provide dispatching, while every invokeOnTimeout
 * call, with its delay, block and context, is handed unchanged to DefaultExecutor, whose handle is
 * returned.
 */
package mainthread

import coroutines.DefaultExecutor
import coroutines.Delay
import coroutines.DisposableHandle
import coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

abstract class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    override fun invokeOnTimeout(timeMillis: Long,
                                 block: Runnable,
                                 context: CoroutineContext): DisposableHandle =
            DefaultExecutor.invokeOnTimeout(timeMillis, block, context)
}

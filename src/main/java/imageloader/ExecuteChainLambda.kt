/*
 * Packs an interceptor and a request into a suspend function value; invoking it ignores the given
 * scope and returns the result of interceptor.c(request).
 */
package imageloader

import Nf.f_2
import Rf.h_2
import kotlinx.coroutines.CoroutineScope

class ExecuteChainLambda(
    private val interceptor: f_2,
    private val request: h_2
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        interceptor.c(request)
}

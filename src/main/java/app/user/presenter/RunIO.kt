package app.user.presenter

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn

/**
 * Hands each result of this request to [next], on the IO dispatcher, and goes on with the flow
 * it returns (whose values are results of the same type), under the same policy.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
fun <T> ResultFlow<T>.runIO(next: (CachableResultWrapper<T>) -> Flow<*>): ResultFlow<T> =
    ResultFlow.toResultFlow(flatMapConcat { next(it) as Flow<CachableResultWrapper<T>> }.flowOn(Dispatchers.IO), strategy)

package fr.priralin.kmm.core.presentation

import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.log.SharedLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * Use it to bind your result flow to an async channel.
 */
class PresenterScope(parentContext: CoroutineContext = defaultDispatcher) : CoroutineScope {

    /**
     * Plain Job: a failure escaping one launched coroutine cancels this scope and all its other
     * coroutines.
     */
    private val scopeJob: CompletableJob = Job()

    /**
     * scopeJob replaces any Job in parentContext, so cancelling that job does not reach this
     * scope.
     */
    override val coroutineContext = parentContext + scopeJob

    /**
     * Use it to do request the source and/or the cache.
     * Will update 4 callbacks on its data :
     *  - onLoading : called on loading state update
     *  - onEach : called every time a new result is issued.
     *  - onError : called every time an error is issued.
     *  - onCompletion: called once when the [Flow] is completely collected
     * @return the [Job] which encapsulate the scope.
     */
    fun <T : Any> invokeAsync(
        query: Flow<T>,
        onLoading: (Boolean) -> Unit,
        onEach: (T) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job =
        invokeCachable(
            ResultFlow.toResultFlow(
                query.map {
                    // Plain flow values are always marked as remote and never as cached.
                    CachableResultWrapper.Success(
                        fromCache = false,
                        lastResultExpected = true,
                        data = it
                    )
                },
                strategyType = StrategyType.JUST_ASYNC
            ),
            onLoading = onLoading,
            onEach = onEach,
            onError = onError,
            onCompletion = onCompletion
        )

    /**
     * Use it to do request the source and/or the cache.
     * Will update 4 callbacks on its data :
     *  - onLoading : called on loading state update
     *  - onEach : called every time a valid new result is issued.
     *  - onError : called every time an error is issued.
     *  - onCompletion: called once when the [Flow] is completely collected
     * @return the [Job] which encapsulate the scope.
     */
    fun <T : Any> invokeCachable(
        request: ResultFlow<T>,
        onLoading: (Boolean) -> Unit,
        onEach: (T) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job = launch {
        // Operators before flowOn, including all callbacks, run on uiDispatcher; collect itself
        // runs in this scope's context.
        request
            .onLoading(onLoading)
            .onEachSuccess(onEach)
            .onEachError(onError)
            .catch { error ->
                if (error !is CancellationException) {
                    // Cancellation is not logged or passed to onError.
                    SharedLogger.warn(error.message ?: "Error without message")
                    SharedLogger.error(error.stackTraceToString())
                    onError(error)
                }
            }
            .onCompletion {
                // Placed after catch, so this runs once on success, on a handled error, or on
                // cancellation.
                onCompletion()
            }
            .flowOn(uiDispatcher)
            .collect()
    }
}

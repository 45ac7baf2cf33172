/*
 * Clears the cache once and records the outcome in the view model's state flow. A successful clear
 * stores success with the returned flag, and a thrown error stores failure. The flow's catch only
 * sees errors raised by clear(), not errors raised in the collector.
 */
package app.ui

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.FlowCollector

class ClearCacheCoroutine(private val viewModel: StorageViewModel) {

    suspend operator fun invoke() {
        val cacheInfo = viewModel.cacheInfo
        flow {
            emit(cacheInfo.clear())
        }
            .catch {
                val errorCoroutine = ClearCacheErrorCoroutine(viewModel)
                errorCoroutine(it)
            }
            .collect(ClearCacheCollector(viewModel))
    }

    class ClearCacheErrorCoroutine(private val viewModel: StorageViewModel) {

        operator fun invoke(error: Throwable) {
            val state = viewModel.state
            var expect: Result<Boolean>?
            do {
                expect = state.value
            }
            // Retries until its write wins over any concurrent change, and the previous value is
            // simply replaced.
            while (!state.compareAndSet(expect, Result.failure(error)))
        }
    }

    class ClearCacheCollector(private val viewModel: StorageViewModel) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            val state = viewModel.state
            var result: Result<Boolean>?
            do {
                result = state.value
            }
            // Uses the same read-then-swap loop as the error path, but stores success(value).
            while (!state.compareAndSet(result, Result.success(value)))
        }
    }
}

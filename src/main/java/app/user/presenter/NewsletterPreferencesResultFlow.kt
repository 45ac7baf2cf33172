/*
 * Wraps each newsletter-preference list result from the upstream flow in a Success before passing
 * it on, and collects the upstream only when this flow itself is collected. Nothing is buffered,
 * so a slow downstream collector suspends the upstream emit.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewsletterPreferencesResultFlow(private val upstream: Flow<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>) : Flow<CachableResultWrapper<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>> {
    override suspend fun collect(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>>) {
        upstream.collect(NewsletterPreferencesCollector(collector))
    }

    private class NewsletterPreferencesCollector(private val collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>>) : FlowCollector<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>> {
        override suspend fun emit(value: ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>) {
            // The list result is passed on as it is, and the flags are always false, then true.
            collector.emit(CachableResultWrapper.Success(false, true, value))
        }
    }
}

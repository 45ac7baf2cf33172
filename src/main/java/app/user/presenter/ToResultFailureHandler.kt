/*
 * Reports an error to a newsletter-preference collector by emitting one Failure with the throwable
 * and the fixed flags false and true, instead of rethrowing it.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ToResultFailureHandler {
    suspend operator fun invoke(collector: FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<List<NewsletterPreferenceEntity>>>>, throwable: Throwable) {
        collector.emit(CachableResultWrapper.Failure(false, true, throwable))
    }
}

/*
 * After logout, a failure is passed on as a one-item flow; on any other result the presenter's
 * observeAll flow is returned in its place.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.NoDataResult
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class LogoutContinuation(private val presenter: UserPresenter) {

    operator fun invoke(source: CachableResultWrapper<NoDataResult>): Flow<*> {
        return if (source is CachableResultWrapper.Failure) {
            flowOf(source)
        } else {
            presenter.observeAll()
        }
    }
}

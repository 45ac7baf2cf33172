/*
 * After a registration result, a failure is passed on as a one-item flow, and any other result
 * starts a profile load.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.flowOf

class RegisterContinuation(private val presenter: UserPresenter) :
    suspend (@ParameterName(name = "it") CachableResultWrapper<ResultWrapper.NoDataResult>) -> Any {
    /**
     * A Failure is returned as flowOf(it), so callers still receive the error. Any other result
     * returns whatever loadProfile gives.
     */
    override suspend fun invoke(it: CachableResultWrapper<ResultWrapper.NoDataResult>): Any =
        if (it is CachableResultWrapper.Failure) flowOf(it) else presenter.loadProfile()
}

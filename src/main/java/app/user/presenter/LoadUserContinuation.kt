/*
 * After the user load, a failure is logged and swapped for the presenter's observeAll flow. Any
 * other result is emitted only after the user manager's authentication call.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.logging.AppLogger

class LoadUserContinuation(private val presenter: UserPresenter) {

    operator fun invoke(source: CachableResultWrapper<DataResult<ProfileEntity>>): Flow<*> {
        return source
            .let {
                if (it is CachableResultWrapper.Failure) {
                    AppLogger.d("[UserPresenter] loadUser: loadUserData failed", it.throwable)

                    presenter.observeAll()
                } else {
                    flow<CachableResultWrapper<*>> {
                        // This runs only when the flow is collected, and if it throws, the flow
                        // fails before emitting.
                        presenter.userManager.authenticateToLogora()
                        emit(source)
                    }
                }
            }
    }
}

/*
 * The login result is returned as a single emission if it failed; otherwise it is discarded and
 * collectors receive whatever the presenter's loadProfile flow emits instead.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class LoginSocialContinuation(private val presenter: UserPresenter) {

    operator fun invoke(source: CachableResultWrapper<DataResult<ProfileEntity>>): Flow<*> {
        return if (source is CachableResultWrapper.Failure) {
            flowOf(source)
        } else {
            presenter.loadProfile()
        }
    }
}

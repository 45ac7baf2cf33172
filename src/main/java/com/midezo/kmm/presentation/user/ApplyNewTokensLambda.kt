/*
 * Picks the next flow from a token refresh result: any non-failure reloads user data, and a
 * failure is routed by its error code to the expired-session flow, the anonymous-user load or
 * re-emitted as is.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.exception.KnownRestException
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ApplyNewTokensLambda(private val presenter: UserPresenter) {
    suspend operator fun invoke(wrapper: CachableResultWrapper<*>): Flow<CachableResultWrapper<*>> {
        return when (wrapper) {
            is CachableResultWrapper.Failure -> when((wrapper.throwable as? KnownRestException)?.errorCode){
                KnownRestException.ErrorCode.INVALID_REFRESH_TOKEN -> {
                    val cachedFlow = presenter.profileManager.getProfile(StrategyType.JUST_CACHE)
                    CachableResultWrapper.mapToCachableResult(ExpiredSessionMapFlow(cachedFlow, presenter, wrapper), false)
                }
                KnownRestException.ErrorCode.UNKNOWN_USER -> presenter.loadAnonymousUserData()
                else -> flowOf(wrapper)
            }
            else -> presenter.loadUserData()
        }
    }
}

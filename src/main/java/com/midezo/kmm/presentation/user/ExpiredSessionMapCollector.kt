/*
 * Handles each cached profile value read after a rejected refresh token: it records the expiry and
 * stops the flow by throwing, so nothing reaches the downstream collector.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.FlowCollector

class ExpiredSessionMapCollector(
    private val collector: FlowCollector<Nothing?>,
    private val presenter: UserPresenter,
    private val wrapper: CachableResultWrapper<*>
    ) : FlowCollector<CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>> {

    // Marks the session as expired for the cached profile, then always fails with SESSION_EXPIRED.
    override suspend fun emit(value: CachableResultWrapper<ResultWrapper.DataResult<ProfileEntity>>) {
        // A failed cache read gives a null email, but setSessionExpired still runs.
        val email = if(value.isSuccess) value.getOrThrow().data.email else null
        presenter.userManager.setSessionExpired(email)
        // The cast relies on the stored wrapper being a Failure; its throwable becomes the cause.
        throw KnownRestException(KnownRestException.ErrorCode.SESSION_EXPIRED, null, (wrapper as CachableResultWrapper.Failure).throwable)
    }
}

/*
 * Adds a conditional-fetch step to a paginated cache StrategyBuilder. The supplied network block
 * runs inside withAsync. A RedirectResponseException carrying HTTP 304 Not Modified becomes an
 * empty first page stamped with the given instant instead of an error. Any other redirect status,
 * and any other exception type, propagates unchanged.
 */
package com.midezo.kmm.logic.utils

import com.midezo.kmm.Constants
import com.midezo.kmm.logic.ResultWrapper
import tracking.defaultTrackingEntity

import fr.priralin.kmm.core.cache.StrategyBuilder

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.http.HttpStatusCode

import java.time.Instant

object CacheManagerUtils {

    /**
     * Inline and reified so T survives into the lambda. emptyData fills the fallback page's data
     * field because a generic T has no empty value of its own.
     */
    internal inline fun <reified T> StrategyBuilder<ResultWrapper.PaginatedResult<T>>.withLastModifiedSince(
        lastModifiedSince: Instant,
        emptyData: T,
        noinline block: suspend () -> ResultWrapper.PaginatedResult<T>,
    ): StrategyBuilder<ResultWrapper.PaginatedResult<T>> {
        return withAsync {
            try {
                block()
            } catch (e: RedirectResponseException) {
                // Ktor raises RedirectResponseException for 3xx responses. Only 304 counts as
                // success here, so a 301 still reaches the caller.
                if (e.response.status != HttpStatusCode.NotModified) {
                    throw e // Throw an exception only if the response is not 304
                }

                // When 304, we return an empty page holding the given data
                ResultWrapper.PaginatedResult(
                    date = lastModifiedSince,
                    targeting = emptyMap(),
                    tracking = defaultTrackingEntity(),
                    page = Constants.PAGINATION_FIRST_PAGE,
                    itemsPerPage = Constants.PAGINATION_DEFAULT_LIMIT,
                    totalItems = 0,
                    data = emptyData
                )
            }
        }
    }
}

/*
 * Fetches article details, favorites and search results over HTTP and decodes each response into
 * the DTO type its method declares. Every public method builds a URL from the client's base URL
 * and passes it to requestWithRetry. requestWithRetry decodes the body, validates it and, when the
 * refresh strategy asks for it, refreshes the session and replays the request once. A failed
 * refresh or replay clears the session before the error is rethrown.
 */
package app.article.data

import Ac.takeFrom
import Ad.pathSegments
import Lb.CoreModule
import Mb.ApiResult
import Pb.Logger
import Sb.RestClient
import Tb.ConnectionException
import Tb.NetworkException
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.article.ArticleDTO
import com.midezo.kmm.data.article.ArticleDetailsDTO
import http.HttpRequestBuilder
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import lc.HttpStatement
import lc.request
import oc.UrlBuilder
import xc.TypeInfo

class ContentApi(
    val restClient: RestClient
) {

    suspend fun getArticleDetails(id: String): ResultDTO.DataResultDTO<ArticleDetailsDTO?> {
        val urlBuilder = UrlBuilder(restClient.baseUrl)
        urlBuilder.pathSegments("content/$id")

        return requestWithRetry(
            url = urlBuilder.buildString(),
            params = emptyMap(),
            headers = emptyMap()
        )
    }

    suspend fun getFavorites(
        page: Int,
        limit: Int
    ): ResultDTO.PaginatedResultDTO<List<ArticleDTO?>> {

        val params = mapOf(
            "page" to page.toString(),
            "limit" to limit.toString()
        )

        val urlBuilder = UrlBuilder(restClient.baseUrl)
        urlBuilder.pathSegments("content/favorites")

        return requestWithRetry(
            url = urlBuilder.buildString(),
            params = params,
            headers = emptyMap()
        )
    }

    suspend fun searchArticles(
        search: String,
        page: Int,
        limit: Int
    ): ResultDTO.PaginatedResultDTO<List<ArticleDTO?>> {

        val params = mapOf(
            "search" to search,
            "page" to page.toString(),
            "limit" to limit.toString()
        )

        val urlBuilder = UrlBuilder(restClient.baseUrl)
        urlBuilder.pathSegments("content/search")

        return requestWithRetry(
            url = urlBuilder.buildString(),
            params = params,
            headers = emptyMap()
        )
    }

    /**
     * Inline and reified so that T, taken from the caller's return type, is known at runtime for
     * body decoding.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private suspend inline fun <reified T : Any> requestWithRetry(
        url: String,
        params: Map<String, String?>,
        headers: Map<String, String>
    ): T {
        val response = restClient.sendRequestForResponse(url, params, headers)
        try {
            // typeOf keeps the generic arguments, so a type like
            // PaginatedResultDTO<List<ArticleDTO?>> decodes with its element type intact.
            val type = typeOf<T>()
            val dto = response.call.body(TypeInfo(T::class, type.javaType, type)) as T
            // A body that decoded can still be rejected here, and that error goes through the same
            // refresh decision in the catch below.
            val validationError = restClient.responseParser.validate(dto, response)
            if (validationError != null) {
                throw validationError
            }
            return dto
        } catch (e: Throwable) {
            Logger.d("[RestClient] Error while processing response", e)

            // Serialization failures never lead to a refresh; they are rethrown wrapped with the
            // SERIALIZATION kind.
            if (e is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, e)
            }

            val connectionError = (e as? ConnectionException)

            // Errors the refresh strategy does not ask to refresh are rethrown as they are.
            if (!restClient.refreshStrategy.shouldRefresh(e) &&
                (connectionError == null || !restClient.refreshStrategy.shouldRefresh(connectionError))
            ) {
                throw connectionError ?: e
            }

            // Refresh the session, then replay the original request once
            try {
                // Without a refresh token the original error is thrown inside this try, so the
                // catch below still clears the session.
                val token = restClient.sessionManager.getRefreshToken()
                    ?: throw connectionError ?: e

                val coreModule = CoreModule.instance
                    ?: throw IllegalStateException("CoreModule must be initialized before usage")

                // The result of the refresh call goes to the strategy, which updates the session
                // before the replay.
                val result: ApiResult = coreModule.invokeRestClient(null, token) {
                    restClient.httpEngine
                }
                restClient.refreshStrategy.onTokenRefreshed(restClient.sessionManager, result)

                val builder = HttpRequestBuilder()
                // The replay copies the original request and runs once, with no further retry.
                builder.takeFrom(response.request)
                val retryResponse = HttpStatement(builder, restClient.httpEngine).execute()

                // The replayed body is decoded as nullable and is not validated; a null body gives
                // back the original error.
                val retryType = typeOf<T?>()
                val retried = retryResponse.call.body(TypeInfo(T::class, retryType.javaType, retryType)) as T?
                return retried ?: throw connectionError ?: e
            } catch (re: Throwable) {
                // Any failure in refresh or replay ends the session and notifies the strategy
                // before rethrowing.
                Logger.d("Error while refreshing token", re)
                restClient.sessionManager.clearSession()
                restClient.refreshStrategy.onDisconnected()
                throw re
            }
        }
    }
}

/*
 * Wraps five kiosk endpoints of the REST backend. Each method builds a URL from
 * restClient.baseUrl, sends it through restClient.sendRequestForResponse and decodes the body into
 * a ResultDTO. Every method repeats the same recovery path: a decoding failure becomes a
 * NetworkException, and other errors go to the refresh strategy. An error the strategy accepts
 * triggers a token refresh through CoreModule, followed by one replay of the original request. The
 * session in restClient.sessionManager is shared by all calls, and any failure during refresh or
 * replay clears it and signals onDisconnected.
 */
package app.kiosk.api

import app.connection.ConnectionException
import app.connection.NetworkException
import app.log.AppLogger
import app.rest.RestClient
import app.session.ApiResult
import app.util.appendPathSegments
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.kiosk.EditionDTO
import com.midezo.kmm.data.kiosk.MagazineDTO
import com.midezo.kmm.data.kiosk.MagazinePublicationDTO
import com.midezo.kmm.data.kiosk.NewspaperDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import kotlinx.serialization.SerializationException

/**
 * Holds no state of its own; every call reads the client's baseUrl, sessionManager,
 * refreshStrategy and responseParser at call time, so changes to the shared client affect the next
 * request.
 */
class KioskApi(private val restClient: RestClient) {

    /**
     * Returns the list of editions; on success the decoded body is returned as is, once
     * responseParser.parse finds no error in it.
     */
    suspend fun fetchEditions(): ResultDTO.DataResultDTO<List<EditionDTO>> {
        val requestBuilder: URLBuilder = URLBuilder(restClient.baseUrl)
        requestBuilder.appendPathSegments("kiosk/editions")

        val params = emptyMap<String, String>()
        val headers = emptyMap<String, String>()
        val request = requestBuilder.buildString()

        // Sent outside the try block, so a failure while sending propagates straight to the caller
        // without logging, conversion or a refresh attempt.
        val httpResponse = restClient.sendRequestForResponse(request, params, headers)

        try {
            val kioskApiResponse = httpResponse.body<ResultDTO.DataResultDTO<List<EditionDTO>>>()

            // parse inspects the decoded body together with the raw response and returns an
            // exception to raise, or null; throwing it here routes server-reported errors into the
            // catch below, where they can trigger a token refresh.
            val restClientError = restClient.responseParser.parse(kioskApiResponse, httpResponse)
            if (restClientError != null) throw restClientError

            return kioskApiResponse
        }
        catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)

            // Decoding failures are wrapped and rethrown before the refresh check, so a malformed
            // body never causes a token refresh or replay.
            if (error is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, error)
            }

            // Null when the error is not a ConnectionException; in that case the plain error is
            // what gets rethrown below.
            val connectionError = error as? ConnectionException

            // Only errors accepted by the refresh strategy lead to a token refresh
            if (!restClient.refreshStrategy.shouldRetry(error) && (connectionError == null || !restClient.refreshStrategy.shouldRetry(connectionError))) {
                throw connectionError ?: error
            }

            // Everything in this block shares the catch below, so a missing token, an
            // uninitialized CoreModule, a failed refresh, a failed replay or an empty replay body
            // all end with the session cleared and the strategy told it is disconnected.
            try {
                val token = restClient.sessionManager.token
                if (token == null) {
                    // With no token there is nothing to refresh, so the original error is
                    // rethrown; because this is inside the try, it still clears the session on the
                    // way out.
                    throw connectionError ?: error
                }

                // CoreModule is a global singleton; without it the refresh cannot run, and the
                // IllegalStateException goes through the same cleanup.
                val coreModule = CoreModule.instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

                // invokeRestClient receives the current token and hands the lambda a database and
                // session data, which restClient.refreshToken uses to refresh the session; no
                // nonce is supplied.
                val refreshTokenApiResult: ApiResult = coreModule.invokeRestClient(nonce = null, token = token) { database, sessionData -> restClient.refreshToken(database, sessionData) }

                // connect applies the refresh result to the shared session manager; it runs before
                // the replay, so the session is updated by the time the request is repeated.
                restClient.refreshStrategy.connect(restClient.sessionManager, refreshTokenApiResult)

                // Replay the original request once the session has been refreshed
                val retryRequestBuilder = HttpRequestBuilder()
                // takeFrom copies the already-sent request from the response into a fresh builder,
                // so the replay reuses its URL, method and headers without rebuilding params.
                retryRequestBuilder.takeFrom(httpResponse.request)

                // Executed directly on restClient.client rather than through
                // sendRequestForResponse, so the replay happens once and is not itself retried.
                val response = HttpStatement(retryRequestBuilder, restClient.client).execute()
                // The replay body is decoded as nullable and is not checked by responseParser;
                // only a null result is treated as failure.
                val refreshTokenResponse = response.body<ResultDTO.DataResultDTO<List<EditionDTO>>?>()

                // A null body rethrows the original error, which the catch below turns into a
                // session clear.
                return refreshTokenResponse ?: throw connectionError ?: error
            }
            catch (retryError: Throwable) {
                AppLogger.d("Error while refreshing token", retryError)
                // The session is cleared before the strategy is notified; the caller then receives
                // retryError, which may be the original error rethrown above.
                restClient.sessionManager.clear()
                restClient.refreshStrategy.onDisconnected()

                throw retryError
            }
        }
    }

    /**
     * Fetches one page of publications for publicationId, following the same decode, parse and
     * refresh path as fetchEditions; list entries are nullable in the returned type.
     */
    suspend fun fetchMagazinePublications(publicationId: String, page: Int, limit: Int): ResultDTO.PaginatedResultDTO<List<MagazinePublicationDTO?>> {
        val requestBuilder: URLBuilder = URLBuilder(restClient.baseUrl)
        // publicationId is inserted into the path string as given, with no check for an empty
        // value.
        requestBuilder.appendPathSegments("kiosk/magazines/$publicationId")

        // page and limit are sent as decimal strings, so page 2 and limit 20 give "2" and "20".
        // from and to are always null here, and sendRequestForResponse decides what happens to
        // null values.
        val params = mapOf(
            "page" to page.toString(),
            "limit" to limit.toString(),
            "from" to null,
            "to" to null
        )
        val headers = emptyMap<String, String>()
        val request = requestBuilder.buildString()

        val httpResponse = restClient.sendRequestForResponse(request, params, headers)

        try {
            val kioskApiResponse = httpResponse.body<ResultDTO.PaginatedResultDTO<List<MagazinePublicationDTO?>>>()

            // As in fetchEditions, a returned error is thrown into the catch so that it can lead
            // to a refresh.
            val restClientError = restClient.responseParser.parse(kioskApiResponse, httpResponse)
            if (restClientError != null) throw restClientError

            return kioskApiResponse
        }
        catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)

            if (error is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, error)
            }

            val connectionError = error as? ConnectionException

            // Only errors accepted by the refresh strategy lead to a token refresh
            if (!restClient.refreshStrategy.shouldRetry(error) && (connectionError == null || !restClient.refreshStrategy.shouldRetry(connectionError))) {
                throw connectionError ?: error
            }

            try {
                val token = restClient.sessionManager.token
                if (token == null) {
                    throw connectionError ?: error
                }

                val coreModule = CoreModule.instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

                val refreshTokenApiResult: ApiResult = coreModule.invokeRestClient(nonce = null, token = token) { database, sessionData -> restClient.refreshToken(database, sessionData) }

                restClient.refreshStrategy.connect(restClient.sessionManager, refreshTokenApiResult)

                // Replay the original request once the session has been refreshed
                val retryRequestBuilder = HttpRequestBuilder()
                // The replay copies the original request, so the page, limit and other parameters
                // of the first call are repeated as sent.
                retryRequestBuilder.takeFrom(httpResponse.request)

                val response = HttpStatement(retryRequestBuilder, restClient.client).execute()
                val refreshTokenResponse = response.body<ResultDTO.PaginatedResultDTO<List<MagazinePublicationDTO?>>?>()

                return refreshTokenResponse ?: throw connectionError ?: error
            }
            catch (retryError: Throwable) {
                AppLogger.d("Error while refreshing token", retryError)
                restClient.sessionManager.clear()
                restClient.refreshStrategy.onDisconnected()

                throw retryError
            }
        }
    }

    /**
     * Same flow as fetchEditions for the magazine list, with nullable entries; it takes no
     * parameters, so params and headers are empty.
     */
    suspend fun fetchMagazines(): ResultDTO.DataResultDTO<List<MagazineDTO?>> {
        val requestBuilder: URLBuilder = URLBuilder(restClient.baseUrl)
        requestBuilder.appendPathSegments("kiosk/magazines")

        val params = emptyMap<String, String>()
        val headers = emptyMap<String, String>()
        val request = requestBuilder.buildString()

        val httpResponse = restClient.sendRequestForResponse(request, params, headers)

        try {
            val kioskApiResponse = httpResponse.body<ResultDTO.DataResultDTO<List<MagazineDTO?>>>()

            val restClientError = restClient.responseParser.parse(kioskApiResponse, httpResponse)
            if (restClientError != null) throw restClientError

            return kioskApiResponse
        }
        catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)

            if (error is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, error)
            }

            val connectionError = error as? ConnectionException

            // Only errors accepted by the refresh strategy lead to a token refresh
            if (!restClient.refreshStrategy.shouldRetry(error) && (connectionError == null || !restClient.refreshStrategy.shouldRetry(connectionError))) {
                throw connectionError ?: error
            }

            try {
                val token = restClient.sessionManager.token
                if (token == null) {
                    throw connectionError ?: error
                }

                val coreModule = CoreModule.instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

                val refreshTokenApiResult: ApiResult = coreModule.invokeRestClient(nonce = null, token = token) { database, sessionData -> restClient.refreshToken(database, sessionData) }

                restClient.refreshStrategy.connect(restClient.sessionManager, refreshTokenApiResult)

                // Replay the original request once the session has been refreshed
                val retryRequestBuilder = HttpRequestBuilder()
                // The replayed request is the magazine list request exactly as first sent.
                retryRequestBuilder.takeFrom(httpResponse.request)

                val response = HttpStatement(retryRequestBuilder, restClient.client).execute()
                val refreshTokenResponse = response.body<ResultDTO.DataResultDTO<List<MagazineDTO?>>?>()

                return refreshTokenResponse ?: throw connectionError ?: error
            }
            catch (retryError: Throwable) {
                AppLogger.d("Error while refreshing token", retryError)
                // As in every method here, a failure anywhere in the refresh path resets the
                // shared session.
                restClient.sessionManager.clear()
                restClient.refreshStrategy.onDisconnected()

                throw retryError
            }
        }
    }

    /**
     * Fetches paginated newspapers for one edition, built like fetchMagazinePublications but under
     * the editions path with editionId.
     */
    suspend fun fetchNewspapers(editionId: String, page: Int, limit: Int): ResultDTO.PaginatedResultDTO<List<NewspaperDTO?>> {
        val requestBuilder: URLBuilder = URLBuilder(restClient.baseUrl)
        requestBuilder.appendPathSegments("kiosk/editions/$editionId")

        // from and to are fixed to null, so callers cannot narrow the range through this method.
        val params = mapOf(
            "page" to page.toString(),
            "limit" to limit.toString(),
            "from" to null,
            "to" to null
        )
        val headers = emptyMap<String, String>()
        val request = requestBuilder.buildString()

        val httpResponse = restClient.sendRequestForResponse(request, params, headers)

        try {
            val kioskApiResponse = httpResponse.body<ResultDTO.PaginatedResultDTO<List<NewspaperDTO?>>>()

            val restClientError = restClient.responseParser.parse(kioskApiResponse, httpResponse)
            if (restClientError != null) throw restClientError

            return kioskApiResponse
        }
        catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)

            if (error is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, error)
            }

            val connectionError = error as? ConnectionException

            // Only errors accepted by the refresh strategy lead to a token refresh
            if (!restClient.refreshStrategy.shouldRetry(error) && (connectionError == null || !restClient.refreshStrategy.shouldRetry(connectionError))) {
                throw connectionError ?: error
            }

            try {
                val token = restClient.sessionManager.token
                if (token == null) {
                    throw connectionError ?: error
                }

                val coreModule = CoreModule.instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

                val refreshTokenApiResult: ApiResult = coreModule.invokeRestClient(nonce = null, token = token) { database, sessionData -> restClient.refreshToken(database, sessionData) }

                restClient.refreshStrategy.connect(restClient.sessionManager, refreshTokenApiResult)

                // Replay the original request once the session has been refreshed
                val retryRequestBuilder = HttpRequestBuilder()
                // The replay repeats the edition path and the page and limit values of the first
                // call.
                retryRequestBuilder.takeFrom(httpResponse.request)

                val response = HttpStatement(retryRequestBuilder, restClient.client).execute()
                val refreshTokenResponse = response.body<ResultDTO.PaginatedResultDTO<List<NewspaperDTO?>>?>()

                return refreshTokenResponse ?: throw connectionError ?: error
            }
            catch (retryError: Throwable) {
                AppLogger.d("Error while refreshing token", retryError)
                restClient.sessionManager.clear()
                restClient.refreshStrategy.onDisconnected()

                throw retryError
            }
        }
    }

    /**
     * Requests download data for projectId and returns a DataResultDTO wrapping a nullable string;
     * the same error handling and single replay apply.
     */
    suspend fun fetchDownload(projectId: String, body: Map<String, String?>): ResultDTO.DataResultDTO<String?> {
        val requestBuilder: URLBuilder = URLBuilder(restClient.baseUrl)
        requestBuilder.appendPathSegments("kiosk/download/$projectId")

        // The caller's map, including any null values, is forwarded unchanged as the params
        // argument; nothing here adds or removes entries.
        val params = body
        val headers = emptyMap<String, String>()
        val request = requestBuilder.buildString()

        val httpResponse = restClient.sendRequestForResponse(request, params, headers)

        try {
            val kioskApiResponse = httpResponse.body<ResultDTO.DataResultDTO<String?>>()

            val restClientError = restClient.responseParser.parse(kioskApiResponse, httpResponse)
            if (restClientError != null) throw restClientError

            return kioskApiResponse
        }
        catch (error: Throwable) {
            AppLogger.d("[RestClient] Error while processing response", error)

            if (error is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, error)
            }

            val connectionError = error as? ConnectionException

            // Only errors accepted by the refresh strategy lead to a token refresh
            if (!restClient.refreshStrategy.shouldRetry(error) && (connectionError == null || !restClient.refreshStrategy.shouldRetry(connectionError))) {
                throw connectionError ?: error
            }

            try {
                val token = restClient.sessionManager.token
                if (token == null) {
                    throw connectionError ?: error
                }

                val coreModule = CoreModule.instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

                val refreshTokenApiResult: ApiResult = coreModule.invokeRestClient(nonce = null, token = token) { database, sessionData -> restClient.refreshToken(database, sessionData) }

                restClient.refreshStrategy.connect(restClient.sessionManager, refreshTokenApiResult)

                // Replay the original request once the session has been refreshed
                val retryRequestBuilder = HttpRequestBuilder()
                retryRequestBuilder.takeFrom(httpResponse.request)

                val response = HttpStatement(retryRequestBuilder, restClient.client).execute()
                // A non-null wrapper is returned even when its inner string is null; only a
                // missing body counts as failure.
                val refreshTokenResponse = response.body<ResultDTO.DataResultDTO<String?>?>()

                return refreshTokenResponse ?: throw connectionError ?: error
            }
            catch (retryError: Throwable) {
                AppLogger.d("Error while refreshing token", retryError)
                restClient.sessionManager.clear()
                restClient.refreshStrategy.onDisconnected()

                // Rethrows unchanged, so callers see the refresh failure or the original error
                // rather than a wrapped exception.
                throw retryError
            }
        }
    }
}

/*
 * Fetches city suggestions and searches topics from a REST backend. Each call builds its URL from
 * restClient.baseUrl, sends it with sendRequestForResponse, decodes the body into a typed
 * ResultDTO.DataResultDTO and throws any error that responseParser returns. Serialization failures
 * become NetworkException. Other errors that refreshStrategy.shouldRetry accepts trigger a token
 * refresh through CoreModule.invokeRestClient, pass the result to refreshStrategy.connect and
 * replay the original request once. CoreModule.instance must be set before this retry path runs.
 */
package remote

import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.data.city.CitySuggestionsDTO
import com.midezo.kmm.data.topic.TopicDTO
import app.connection.ConnectionException
import app.connection.NetworkException
import fr.priralin.kmm.core.CoreModule
import http.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.util.reflect.TypeInfo
import kotlinx.serialization.SerializationException
import app.logging.AppLogger
import app.rest.RestClient
import urls.appendPath
import app.util.HashTableUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Needed because KType.javaType, used to build each TypeInfo, is an experimental standard-library
 * API.
 */
@OptIn(ExperimentalStdlibApi::class)
class CityTopicClient(
    private val restClient: RestClient
) {
    /**
     * Récupère les suggestions de villes via `city/suggestions`.
     */
    suspend fun fetchCitySuggestions(): ResultDTO.DataResultDTO<CitySuggestionsDTO> {
        val urlBuilder = URLBuilder(restClient.baseUrl)
        urlBuilder.appendPath("city/suggestions")
        val url = urlBuilder.buildString()
        val response = restClient.sendRequestForResponse(url, emptyMap(), emptyMap())
        // typeOf keeps the generic argument, so the body decodes into
        // DataResultDTO<CitySuggestionsDTO> and not a raw DataResultDTO; the TypeInfo carries the
        // class, the Java type and the KType together.
        val type = typeOf<ResultDTO.DataResultDTO<CitySuggestionsDTO>>()
        return try {
            val result = response.call.bodyNullable(TypeInfo(ResultDTO.DataResultDTO::class, type.javaType, type)) as ResultDTO.DataResultDTO<CitySuggestionsDTO>
            // The parser returns an error instead of throwing it, so throwing it here sends it
            // into the same catch as a decoding failure.
            val parseError = restClient.responseParser.parse<CitySuggestionsDTO>(result, response)
            parseError?.let { throw it }
            result
        } catch (e: Throwable) {
            AppLogger.instance.error("[RestClient] Error while processing response", e)
            // Serialization failures are wrapped and rethrown at once and never lead to a token
            // refresh.
            if (e is SerializationException) {
                throw NetworkException(
                    NetworkException.ErrorKind.SERIALIZATION,
                    e
                )
            }
            val parseError2: ConnectionException? = e as? ConnectionException
            val activeParseError = parseError2
            // Only errors that refreshStrategy.shouldRetry accepts take the refresh path; every
            // other error is rethrown unchanged after this block.
            if (restClient.refreshStrategy.shouldRetry(e) || (activeParseError != null && restClient.refreshStrategy.shouldRetry(activeParseError))) {
                // Rafraîchit le jeton de session puis rejoue la requête
                try {
                    // With no stored token there is nothing to refresh, so the original error is
                    // thrown; because this happens inside the inner try, the session is still
                    // cleared.
                    val currentToken: String = restClient.sessionManager.token()
                        ?: throw activeParseError ?: e
                    // error() throws IllegalStateException, which the inner catch also handles by
                    // clearing the session.
                    val core = CoreModule.instance ?: error("CoreModule must be initialized before usage")
                    val refreshedResult = core.invokeRestClient(
                        null,
                        token = currentToken,
                        block = cityRefreshBlock(restClient)
                    )
                    restClient.refreshStrategy.connect(restClient.sessionManager, refreshedResult)
                    val retryBuilder = HttpRequestBuilder()
                    // The replay copies the original request into a new builder and runs it
                    // directly on restClient.client. It skips sendRequestForResponse and
                    // responseParser, so a second failure is not refreshed again.
                    HashTableUtils.applyRequest(retryBuilder, response.request)
                    val replayResponse = HttpStatement(retryBuilder, restClient.client).execute()
                    // The nullable type lets an empty replay body decode to null, and that null is
                    // turned back into the original error.
                    val nullableType = typeOf<ResultDTO.DataResultDTO<CitySuggestionsDTO>?>()
                    val replayResult = replayResponse.call.bodyNullable(TypeInfo(ResultDTO.DataResultDTO::class, nullableType.javaType, nullableType)) as ResultDTO.DataResultDTO<CitySuggestionsDTO>?
                    return replayResult
                        ?: throw activeParseError ?: e
                } catch (t: Throwable) {
                    AppLogger.instance.error("Error while refreshing token", t)
                    // Any failure during refresh or replay, including the rethrown original error,
                    // clears the session and signals onDisconnected before it propagates.
                    restClient.sessionManager.clear()
                    restClient.refreshStrategy.onDisconnected()
                    throw t
                }
            }
            throw activeParseError ?: e
        }
    }

    /**
     * Recherche les villes disponibles sur `city` via le queryParam `search`.
     */
    suspend fun searchTopics(search: String): ResultDTO.DataResultDTO<List<TopicDTO>> {
        // The search text is the only query parameter, sent to the bare city path.
        val queryParams = mapOf(Pair("search", search))
        val urlBuilder = URLBuilder(restClient.baseUrl)
        urlBuilder.appendPath("city")
        val url = urlBuilder.buildString()
        val response = restClient.sendRequestForResponse(url, queryParams, emptyMap())
        val type = typeOf<ResultDTO.DataResultDTO<List<TopicDTO>>>()
        return try {
            val result = response.call.bodyNullable(TypeInfo(ResultDTO.DataResultDTO::class, type.javaType, type)) as ResultDTO.DataResultDTO<List<TopicDTO>>
            val parseError = restClient.responseParser.parse(result, response)
            parseError?.let { throw it }
            result
        } catch (e: Throwable) {
            AppLogger.instance.error("[RestClient] Error while processing response", e)
            if (e is SerializationException) {
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, e)
            }
            val p: ConnectionException? = e as? ConnectionException
            if (restClient.refreshStrategy.shouldRetry(e) || (p != null && restClient.refreshStrategy.shouldRetry(p))) {
                // Rafraîchit le jeton de session puis rejoue la requête
                try {
                    val currentToken = restClient.sessionManager.token() ?: throw p ?: e
                    val core = CoreModule.instance ?: error("CoreModule must be initialized before usage")
                    // Same refresh flow as for city suggestions, but with topicRefreshBlock as the
                    // refresh block.
                    val refreshResult = core.invokeRestClient(null, token = currentToken, block = topicRefreshBlock(restClient))
                    restClient.refreshStrategy.connect(restClient.sessionManager, refreshResult)
                    val retryBuilder = HttpRequestBuilder().also { HashTableUtils.applyRequest(it, response.request) }
                    val replies = HttpStatement(retryBuilder, restClient.client).execute()
                    val nullableType = typeOf<ResultDTO.DataResultDTO<List<TopicDTO>>?>()
                    @Suppress("UNCHECKED_CAST")
                    val retryResponse = replies.call.bodyNullable(TypeInfo(ResultDTO.DataResultDTO::class, nullableType.javaType, nullableType)) as ResultDTO.DataResultDTO<List<TopicDTO>>?
                    retryResponse ?: throw p ?: e
                } catch (t: Throwable) {
                    AppLogger.instance.error("Error while refreshing token", t)
                    restClient.sessionManager.clear()
                    restClient.refreshStrategy.onDisconnected()
                    throw t
                }
            } else {
                throw p ?: e
            }
        }
    }
}

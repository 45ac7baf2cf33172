/*
 * Loads audio page blocks, car tabs and upcoming podcasts from REST paths under the client's root
 * URL. Every public method goes through requestData, which sends a GET request, decodes the
 * response envelope and throws any error found by the client's known-exception builder. When the
 * refresh strategy flags that error, requestData refreshes the token through CoreModule, saves it
 * and replays the request once. Any failure along that refresh path clears the session before it
 * is rethrown.
 */
package com.midezo.kmm.data.audio

import com.midezo.kmm.data.ResultDTO
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException

/**
 * Fetches the audio endpoints through [RestClient].
 */
class AudioRemoteDataSource(
    private val restClient: RestClient,
    private val json: Json,
) {
    suspend fun fetchAudioPageBlocks(): ResultDTO.DataResultDTO<List<AudioPageBlockDTO>> {
        val envelope = requestData<List<JsonElement>>(
            path = "audio",
        )
        // Data is first decoded as raw elements and then decoded one element at a time. A null
        // data list becomes an empty list, and meta is kept as it is.
        val blocks = envelope.data?.map { json.decodeFromJsonElement(AudioPageBlockDTO.serializer(), it) } ?: emptyList()
        return ResultDTO.DataResultDTO(meta = envelope.meta, data = blocks)
    }

    suspend fun fetchAudioCarTabs(): ResultDTO.DataResultDTO<AudioCarTabsDTO> {
        return requestData(
            path = "audio/car",
        )
    }

    suspend fun fetchNextPodcasts(
        type: String,
    ): ResultDTO.DataResultDTO<List<PodcastDTO>> {
        val envelope = requestData<List<JsonElement>>(
            path = "audio/$type/next",
        )
        // Same decoding as the page blocks: a null data list yields an empty podcast list with the
        // original meta.
        val podcasts = envelope.data?.map { json.decodeFromJsonElement(PodcastDTO.serializer(), it) } ?: emptyList()
        return ResultDTO.DataResultDTO(meta = envelope.meta, data = podcasts)
    }

    /**
     * Sends the request and, when the refresh strategy allows it, refreshes the session token
     * and replays the request once. A failed refresh clears the session and disconnects.
     */
    private suspend inline fun <reified T> requestData(
        path: String,
    ): ResultDTO.DataResultDTO<T> {
        val url = URLBuilder(restClient.rootUrl)
            .appendPathSegments(path)
            .buildString()

        val initialResponse = restClient.getFromUrl(
            url = url,
            params = emptyMap(),
            dynamicHeaders = emptyMap(),
        )

        return try {
            // The builder checks the decoded result together with the raw response. Any exception
            // it returns is thrown here, so it reaches the same catch and refresh decision as
            // transport or decoding errors.
            initialResponse.body<ResultDTO.DataResultDTO<T>>().also { result ->
                restClient.knownRestExceptionBuilder.fromResponse(
                    result,
                    initialResponse,
                )?.let { throw it }
            }
        } catch (t: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", t)
            // Malformed bodies are wrapped and thrown before the refresh check, so they never
            // trigger a token refresh.
            if (t is SerializationException)
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, t)

            val connectionException = t as? RestException
            val refreshStrategy = restClient.refreshTokenStrategy
            // The strategy is asked about the raw throwable and, when that is a RestException,
            // asked again with the typed value.
            if (refreshStrategy.needRefreshToken(t) ||
                (connectionException != null && refreshStrategy.needRefreshToken(connectionException))
            ) {
                try {
                    // With no stored refresh token the original error is thrown. Because this is
                    // inside the inner try, it still clears the session.
                    val token = restClient.sessionManager.getRefreshToken()
                        ?: throw connectionException ?: t

                    val coreModule = CoreModule.instance
                        ?: throw IllegalStateException("CoreModule must be initialized before usage")

                    val newToken = coreModule.refreshToken(null, token, restClient.tokensRefresh)

                    refreshStrategy.saveTokens(restClient.sessionManager, newToken)

                    // takeFrom copies the first request, and the auth header is then added within
                    // RestClient's scope after the new tokens were saved.
                    val retryResponse = restClient.client.request {
                        takeFrom(initialResponse.request)
                        with(restClient) { authHeader() }
                    }

                    // A null retry body rethrows the original error instead of returning an empty
                    // result.
                    val retried = retryResponse.body<ResultDTO.DataResultDTO<T>?>()
                        ?: throw connectionException ?: t
                    restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
                    retried
                } catch (e: Throwable) {
                    // Cancellation passes through untouched, so a cancelled coroutine does not
                    // clear the session.
                    if (e is CancellationException) throw e
                    SharedLogger.warn("Error while refreshing token", e)
                    restClient.sessionManager.clearSession()
                    restClient.refreshTokenStrategy.onDisconnected()
                    throw e
                }
            } else {
                // Errors the strategy does not flag are rethrown, preferring the typed
                // RestException.
                throw connectionException ?: t
            }
        }
    }
}

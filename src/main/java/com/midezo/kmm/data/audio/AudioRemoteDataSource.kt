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
import logging.Logger
import app.connection.ConnectionException
import app.connection.NetworkException
import app.rest.RestClient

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
        // A null data field becomes an empty list. An element that fails to decode throws
        // SerializationException here, outside requestData's catch, so it reaches the caller
        // unwrapped.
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
        val url = URLBuilder(restClient.baseUrl)
            .appendPathSegments(path)
            .buildString()

        val initialResponse = restClient.sendRequestForResponse(
            url = url,
            headers = emptyMap(),
            body = emptyMap(),
        )

        return try {
            // A non-null error from the response parser is thrown here so that it takes the same
            // logging and refresh path as a transport failure.
            initialResponse.body<ResultDTO.DataResultDTO<T>>().also { result ->
                restClient.responseParser.parse<ResultDTO.DataResultDTO<T>>(
                    result = result,
                    response = initialResponse,
                )?.let { throw it }
            }
        } catch (t: Throwable) {
            Logger.d("[RestClient] Error while processing response", t)
            // Serialization errors are never retried and never clear the session.
            if (t is SerializationException)
                throw NetworkException(NetworkException.ErrorKind.SERIALIZATION, t)

            val connectionException = t as? ConnectionException
            val refreshStrategy = restClient.refreshStrategy
            // The same throwable is offered to shouldRetry a second time, typed as
            // ConnectionException.
            if (refreshStrategy.shouldRetry(t) ||
                (connectionException != null && refreshStrategy.shouldRetry(connectionException))
            ) {
                try {
                    // Without a stored token the original error is rethrown. The catch below still
                    // clears the session.
                    val token = restClient.sessionManager.token()
                        ?: throw connectionException ?: t

                    val coreModule = CoreModule.instance
                        ?: throw IllegalStateException("CoreModule must be initialized before usage")

                    val newToken = coreModule.invokeRestClient(null, token) { refreshToken ->
                        restClient.refreshToken(refreshToken)
                    }

                    refreshStrategy.connect(restClient.sessionManager, newToken)

                    // The first request is replayed exactly once. A failure of the replay is not
                    // retried again.
                    val retryResponse = restClient.client.request {
                        takeFrom(initialResponse.request)
                    }

                    // A null body rethrows the original error.
                    retryResponse.body<ResultDTO.DataResultDTO<T>?>()
                        ?: throw connectionException ?: t
                } catch (e: Throwable) {
                    Logger.d("Error while refreshing token", e)
                    // Any failure on the refresh path ends the session, including a missing token
                    // or a failed replay.
                    restClient.sessionManager.clear()
                    restClient.refreshStrategy.onDisconnected()
                    throw e
                }
            } else {
                throw connectionException ?: t
            }
        }
    }
}

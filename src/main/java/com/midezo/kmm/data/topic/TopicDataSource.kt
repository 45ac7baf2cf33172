/*
 * Fetches one topic, or the list of topic preferences, as a ResultDTO.DataResultDTO from paths
 * under the REST root URL. Both methods GET through restClient, decode the body and throw any
 * error payload the body describes. On failure they ask the refresh strategy whether a session
 * refresh applies. If it does, they get new tokens through CoreModule, save them and replay the
 * first request once with a new auth header.
 */
package com.midezo.kmm.data.topic

import com.midezo.kmm.data.ResultDTO
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.serialization.SerializationException
import logging.logError
import errors.buildRestException
import kotlin.coroutines.cancellation.CancellationException

class TopicDataSource(
  private val restClient: RestClient
) {

  /**
   * The URL is rootUrl plus a "topic/<topicId>" segment, with topicId inserted unchanged.
   */
  suspend fun getTopic(topicId: String): ResultDTO.DataResultDTO<TopicDTO> {
    val url = URLBuilder(restClient.rootUrl)
      .appendPathSegments("topic/$topicId")
      .buildString()
    val response = restClient.getFromUrl(url, emptyMap(), emptyMap())
    try {
      val result = response.body<ResultDTO.DataResultDTO<TopicDTO>>()
      // A decoded body can still describe an error: fromResponse returns that exception or null,
      // and a non-null one is thrown here so it goes through the catch below.
      restClient.knownRestExceptionBuilder.fromResponse(result, response)?.let { throw it }
      return result
    } catch (error: Throwable) {
      SharedLogger.warn("[RestClient] Error while processing response", error)
      // Decoding failures are wrapped and thrown at once, with no refresh or retry.
      if (error is SerializationException) {
        throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
      }
      // If the error is not already a RestException, one is built from the response; it may be
      // null, and then the raw error is what gets rethrown.
      val restException = (error as? RestException)
        ?: buildRestException(response, restClient.knownRestExceptionBuilder)
      // A refresh is tried only when the strategy asks for one for either the raw error or the
      // derived RestException; otherwise the method ends here.
      if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
        (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
      ) {
        throw restException ?: error
      }
      try {
        // Refresh the session, then replay the original request once
        val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw restException ?: error
        val tokens = CoreModule.getInstance().refreshToken(
          restClient.refreshTokenStrategy.getRestClientId(),
          refreshToken, restClient.tokensRefresh)
        // Tokens are saved before the replay so that authHeader reads the new ones.
        restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
        // The replay copies the first request and sets the auth header again; it is not wrapped in
        // another refresh, so a second failure ends the call.
        val retryResponse = HttpStatement(HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } }, restClient.client)
          .execute()
        // If the replay's body decodes to null, the first error is rethrown instead.
        val retried = retryResponse.body<ResultDTO.DataResultDTO<TopicDTO>?>()
        if (retried != null) {
          restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
          return retried
        }
        throw restException ?: error
      } catch (refreshError: Throwable) {
        // Cancellation passes through without logging; any other failure in this block, including
        // the rethrown first error, is logged and then rethrown.
        if (refreshError is CancellationException) throw refreshError
        SharedLogger.logError("Error while refreshing token", refreshError, restClient)
        throw refreshError
      }
    }
  }


  /**
   * Same flow as getTopic, against the fixed "topic/favorites" path; entries in the returned list
   * may be null.
   */
  suspend fun getTopicPreferences(
  ): ResultDTO.DataResultDTO<List<TopicPreferenceDTO?>> {
    val url = URLBuilder(restClient.rootUrl)
      .appendPathSegments("topic/favorites")
      .buildString()
    val response = restClient.getFromUrl(url, emptyMap(), emptyMap())
    try {
      val result = response.body<ResultDTO.DataResultDTO<List<TopicPreferenceDTO?>>>()
      restClient.knownRestExceptionBuilder.fromResponse(result, response)?.let { throw it }
      return result
    } catch (error: Throwable) {
      SharedLogger.warn("[RestClient] Error while processing response", error)
      if (error is SerializationException) {
        throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, error)
      }
      val restException = (error as? RestException)
        ?: buildRestException(response, restClient.knownRestExceptionBuilder)
      if (!restClient.refreshTokenStrategy.needRefreshToken(error) &&
        (restException == null || !restClient.refreshTokenStrategy.needRefreshToken(restException))
      ) {
        throw restException ?: error
      }
      try {
        // Refresh the session, then replay the original request once
        val refreshToken = restClient.sessionManager.getRefreshToken() ?: throw restException ?: error
        val tokens = CoreModule.getInstance().refreshToken(
          restClient.refreshTokenStrategy.getRestClientId(),
          refreshToken, restClient.tokensRefresh)
        restClient.refreshTokenStrategy.saveTokens(restClient.sessionManager, tokens)
        val retryResponse = HttpStatement(HttpRequestBuilder().takeFrom(response.request).apply { with(restClient) { authHeader() } }, restClient.client)
          .execute()
        val retried = retryResponse.body<ResultDTO.DataResultDTO<List<TopicPreferenceDTO?>>?>()
        if (retried != null) {
          restClient.knownRestExceptionBuilder.fromResponse(retried, retryResponse)?.let { throw it }
          return retried
        }
        throw restException ?: error
      } catch (refreshError: Throwable) {
        if (refreshError is CancellationException) throw refreshError
        SharedLogger.logError("Error while refreshing token", refreshError, restClient)
        throw refreshError
      }
    }
  }

}

/*
 * Calls the profile endpoints of a REST backend through a shared RestClient and returns each
 * decoded result DTO. Each public call hands exchange a lambda that builds and runs one request,
 * either through the private sendRequest helpers or through the client's getFromUrl. exchange runs
 * that lambda and decodes the body into the reified result type. It turns error payloads into
 * exceptions and, when the client's refresh strategy asks for it, refreshes the tokens and replays
 * the request once. The session manager, token strategy and HTTP client all come from the
 * RestClient.
 */
package com.midezo.kmm.data.profile

import com.midezo.kmm.data.ResultDTO
import errors.buildRestException
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.file.toByteArray
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.SerializationException
import logging.logError
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class ProfileDataSource(
    private val restClient: RestClient
) {

    suspend fun getProfile(): ResultDTO.DataResultDTO<ProfileDTO> {
        return restClient.exchange(
            send = { restClient.getFromUrl(restClient.pathUrl("profile"), emptyMap(), emptyMap()) }
        )
    }

    suspend fun editProfile(
        firstname: String? = null,
        lastname: String? = null,
        email: String? = null,
        pseudo: String? = null,
        address: String? = null,
        addressComplement: String? = null,
        addressZipcode: String? = null,
        addressCity: String? = null,
        phone: String? = null
    ): ResultDTO.DataResultDTO<ProfileDTO> {
        // The address is sent only when the street, zip code and city are all non-blank; the
        // complement alone never creates one. For example, street "1 Main St" with a blank zip
        // code sends a null address, so only the other fields go out.
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile",
                    method = HttpMethod.Put,
                    body = ProfileEditParams(
                        firstname,
                        lastname,
                        email,
                        pseudo,
                        if (!address.isNullOrBlank() && !addressZipcode.isNullOrBlank() && !addressCity.isNullOrBlank())
                            AddressEditParams(
                                address,
                                addressComplement,
                                addressZipcode,
                                addressCity
                            )
                        else
                            null,
                        phone
                    )
                )
            }
        )
    }

    /**
     * The whole file is read into memory and sent as JPEG bytes, whatever format the file actually
     * has.
     */
    suspend fun uploadProfilePicture(file: File): ResultDTO.DataResultDTO<ProfileDTO> {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/picture",
                    method = HttpMethod.Put,
                    contentType = ContentType.Image.JPEG,
                    body = file.toByteArray()
                )
            }
        )
    }

    suspend fun getFavoriteArticleIds(): ResultDTO.DataResultDTO<Set<String?>> {
        return restClient.exchange(
            send = { restClient.getFromUrl(restClient.pathUrl("profile/favorites/articles"), emptyMap(), emptyMap()) }
        )
    }

    /**
     * The article id goes in a JSON object body under the key "articleId"; the decoded response is
     * a set of ids.
     */
    suspend fun addArticleToFavorites(articleId: String): ResultDTO.DataResultDTO<Set<String?>> {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/favorites/articles",
                    method = HttpMethod.Post,
                    body = mapOf("articleId" to articleId)
                )
            }
        )
    }

    /**
     * The DELETE carries the same JSON body as the add call, so the id travels in the body rather
     * than in the path.
     */
    suspend fun removeArticleFromFavorites(articleId: String): ResultDTO.DataResultDTO<Set<String?>> {
        return restClient.exchange(
            send = { restClient.sendRequest(
                path = "profile/favorites/articles",
                method = HttpMethod.Delete,
                body = mapOf("articleId" to articleId)
            ) }
        )
    }

    suspend fun getNewsletterPreferences(): ResultDTO.DataResultDTO<List<NewsletterPreferenceDTO?>> {
        return restClient.exchange(
            send = { restClient.getFromUrl(restClient.pathUrl("profile/newsletter"), emptyMap(), emptyMap()) }
        )
    }

    suspend fun editNewsletterPreferences(optins: List<NewsletterEditParam>): ResultDTO.DataResultDTO<List<NewsletterPreferenceDTO?>> {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/newsletter",
                    method = HttpMethod.Put,
                    body = optins
                )
            }
        )
    }

    /**
     * Each pair becomes one FavoriteTopicEditParam in order, first as the topic and second as the
     * flag.
     */
    suspend fun editFavoriteTopics(optins: List<Pair<String, Boolean>>): ResultDTO.DataResultDTO<List<FavoriteTopicEditParam?>> {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/favorites/topics",
                    method = HttpMethod.Put,
                    body = optins.map { FavoriteTopicEditParam(it.first, it.second) }
                )
            }
        )
    }

    /**
     * There is no body, so the default no-op applyBody is used and only the JSON content type
     * header is set.
     */
    suspend fun askForExport(): ResultDTO.NoDataResultDTO {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/export",
                    method = HttpMethod.Post
                )
            }
        )
    }

    suspend fun askForDelete(): ResultDTO.NoDataResultDTO {
        return restClient.exchange(
            send = {
                restClient.sendRequest(
                    path = "profile/delete",
                    method = HttpMethod.Post
                )
            }
        )
    }

    /**
     * With encodeSlash set to false, a path such as "profile/favorites/articles" is added as three
     * segments under rootUrl, not one segment with escaped slashes.
     */
    private fun RestClient.pathUrl(path: String) =
        URLBuilder(rootUrl).appendPathSegments(path, encodeSlash = false).buildString()

    /**
     * B is reified so that setBody, inlined here, records the body's type for the client's
     * serializer.
     */
    private suspend inline fun <reified B : Any> RestClient.sendRequest(
        path: String,
        method: HttpMethod,
        body: B,
        contentType: ContentType = ContentType.Application.Json
    ): HttpResponse = sendRequest(
        path = path,
        method = method,
        contentType = contentType,
        applyBody = { setBody(body) }
    )

    private suspend fun RestClient.sendRequest(
        path: String,
        method: HttpMethod,
        contentType: ContentType = ContentType.Application.Json,
        applyBody: HttpRequestBuilder.() -> Unit = {}
    ): HttpResponse {
        val queryParams = emptyMap<String, String>()
        val headers = emptyMap<String, String?>()
        val url = pathUrl(path)
        // This runs before any header is built, so it comes before authHeader adds the auth
        // header.
        checkTokenExpiration()
        val httpClient = client
        val builder = HttpRequestBuilder()
        builder.header(HttpHeaders.ContentType, contentType)
        builder.commonHeaders()
        headers.forEach { (key, value) ->
            if (value != null) {
                builder.header(key, value)
            }
        }
        builder.commonParams()
        builder.authHeader()
        builder.url {
            takeFrom(url)
            queryParams.forEach { (key, value) -> parameters.append(key, value) }
        }
        // The body is applied after the URL and headers, and the method is set last, just before
        // execution.
        builder.applyBody()
        builder.method = method
        // execute() without a block returns a response whose body has already been read, so
        // exchange can decode it after this function returns.
        return HttpStatement(builder, httpClient).execute()
    }

    private suspend inline fun <reified T : ResultDTO> RestClient.exchange(send: () -> HttpResponse): T {
        // send is called outside the try, so a failure while sending skips the logging and the
        // token refresh.
        val response = send()
        try {
            val dto = response.call.bodyNullable(typeInfo<T>()) as T
            // A decoded DTO that the builder recognises as an error is thrown here, inside the
            // try, so it goes through the same refresh check as a decoding failure.
            knownRestExceptionBuilder.fromResponse(dto, response)?.let { throw it }
            return dto
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            // Serialization failures are wrapped at once and never lead to a token refresh.
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }
            // A non-RestException error is turned into a RestException built from the response;
            // this may give null.
            val restException = e as? RestException ?: buildRestException(response, knownRestExceptionBuilder)
            // A refresh happens only if the strategy flags the original error or the derived
            // RestException. Otherwise the derived exception is thrown, or the original one when
            // there is none.
            if (!refreshTokenStrategy.needRefreshToken(e) &&
                (restException == null || !refreshTokenStrategy.needRefreshToken(restException))
            ) {
                throw restException ?: e
            }
            try {
                // Refresh the tokens, then replay the original request once
                val refreshToken = sessionManager.getRefreshToken() ?: throw restException ?: e
                val tokens = CoreModule.getInstance().refreshToken(refreshTokenStrategy.getRestClientId(), refreshToken, tokensRefresh)
                refreshTokenStrategy.saveTokens(sessionManager, tokens)
                // The replay copies the original request from the response and calls authHeader
                // again, so the freshly saved tokens go out.
                val retried = HttpStatement(HttpRequestBuilder().takeFrom(response.request).apply { authHeader() }, client).execute()
                // A null body on the replay throws the first error instead of returning null.
                val retriedDto = retried.call.bodyNullable(typeInfo<T?>()) as T? ?: throw restException ?: e
                // An error on the replayed response is thrown with no further refresh, so a
                // request is replayed at most once.
                knownRestExceptionBuilder.fromResponse(retriedDto, retried)?.let { throw it }
                return retriedDto
            } catch (refreshError: Throwable) {
                // Cancellation is rethrown without logging so that coroutine cancellation is not
                // reported as a refresh failure.
                if (refreshError is CancellationException) throw refreshError
                SharedLogger.logError("Error while refreshing token", refreshError, this)
                throw refreshError
            }
        }
    }

}

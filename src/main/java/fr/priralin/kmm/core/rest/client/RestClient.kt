/*
 * Wraps a Ktor client with a root URL, common headers and params, token injection and token
 * refresh, and turns each response into a typed body or an exception. The public get, post, put
 * and delete helpers build the URL from rootUrl and a path, call the matching AbstractRestClient
 * method, and pass the response to bodyOrError. bodyOrError decodes the body and asks
 * knownRestExceptionBuilder whether it is an error. When the strategy flags an error, it refreshes
 * the tokens and replays the request once. checkTokenExpiration refreshes ahead of expiry, guarded
 * by a companion flag shared across instances.
 */
package fr.priralin.kmm.core.rest.client

import errors.buildRestException
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.HttpClientEngineFactory
import fr.priralin.kmm.core.rest.KHttpClient
import fr.priralin.kmm.core.rest.exception.KnownRestExceptionBuilder
import fr.priralin.kmm.core.rest.exception.RefreshTokenStrategy
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import fr.priralin.kmm.core.storage.file.FileSegment
import fr.priralin.kmm.core.utils.AtomicBool
import fr.priralin.kmm.core.utils.UnitUtils.ko
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

class RestClient internal constructor(
    client: HttpClient,
    fileBufferSizeInOctet: Int,
    @PublishedApi internal val rootUrl: String,
    @PublishedApi internal val sessionManager: SessionManager,
    @PublishedApi internal val commonHeaders: Map<String, String>,
    @PublishedApi internal val commonParams: Map<String, String>,
    @PublishedApi internal val knownRestExceptionBuilder: KnownRestExceptionBuilder<*>,
    @PublishedApi internal val authTokenInjector: (HttpRequestBuilder, String) -> Unit,
    @PublishedApi internal val refreshTokenStrategy: RefreshTokenStrategy,
) : AbstractRestClient(client, fileBufferSizeInOctet) {
    /**
     * Builds the Ktor client from the OkHttp engine and the given Json, with HTTP logging only
     * when debugMode is true, and copies every other setting from config.
     */
    internal constructor(config: Config, json: Json, sessionManager: SessionManager, debugMode: Boolean = false) : this(
        KHttpClient.client(HttpClientEngineFactory.create(), json, debugMode),
        config.fileBufferSizeInOctets,
        config.rootUrl,
        sessionManager,
        config.commonHeaders,
        config.commonParams,
        config.knownRestExceptionBuilder,
        config.authTokenInjector,
        config.refreshTokenStrategy,
    )

    /**
     * Delegates to the strategy and passes the client it is given along with the refresh token.
     */
    @PublishedApi
    internal val tokensRefresh: suspend (RestClient?, String) -> AuthTokens = { client, refreshToken ->
        refreshTokenStrategy.refreshToken(client, refreshToken) ?: throw IllegalStateException("No tokens from the refresh")
    }
    /**
     * Settings are read from the builder once, when the Config is built, so reassigning a Builder
     * var afterwards does not change an existing Config.
     */
    class Config(
        internal val rootUrl: String,
        builder: Builder,
    ) {
        internal val commonHeaders = builder.headers
        internal val commonParams = builder.commonParams
        internal val knownRestExceptionBuilder = builder.responseParser
        internal val authTokenInjector = builder.authInterceptor
        internal val refreshTokenStrategy = builder.policy
        internal val fileBufferSizeInOctets = builder.fileBufferSizeInOctets

        /**
         * With the defaults, requests get no extra headers or params and no token. No response
         * maps to a known exception, refresh is never requested, and the file buffer size is
         * 100.ko.
         */
        class Builder {
            var headers = mapOf<String, String>()
            var commonParams = mapOf<String, String>()
            var responseParser: KnownRestExceptionBuilder<*> = NoKnownRestExceptionBuilder()
            var authInterceptor: (HttpRequestBuilder, String) -> Unit = { _, _ -> }
            var policy: RefreshTokenStrategy = NoRefreshTokenStrategy()
            var fileBufferSizeInOctets = 100.ko
        }
    }

    /**
     * True when the stored access token expires within the strategy's minimum TTL from now, and
     * false when no expiration is stored. Example: with a TTL of 60000 ms and an expiration 30 s
     * away, the expiration is before now plus 60 s, so it counts as expiring. With
     * NoRefreshTokenStrategy the TTL is 0, so only an expiration already reached counts.
     */
    private fun isAccessTokenExpiring(): Boolean {
        return sessionManager.getAccessTokenExpiration()?.let {
            val now = Clock.System.now()
            val min = refreshTokenStrategy.getAccessTokenMinTTL()
            it <= now.plus(min, DateTimeUnit.MILLISECOND)
        } ?: false
    }

    /**
     * Without a stored access token the request is left untouched; otherwise authTokenInjector
     * decides how the token is attached.
     */
    @PublishedApi
    override fun HttpRequestBuilder.authHeader() {
        sessionManager.getAccessToken()?.let { token -> authTokenInjector(this, token) }
    }

    /**
     * Returns the decoded body or throws. Any failure, including a known error found in a body
     * that decoded fine, lands in the catch block below.
     */
    @PublishedApi
    internal suspend inline fun <reified T> HttpResponse.bodyOrError(): T? {
        return try {
            val body = body<T>()
            // A non-null result from fromResponse is itself thrown, so a body the builder
            // recognises as an error is never returned.
            body?.let { knownRestExceptionBuilder.fromResponse(it, this) }?.let { throw it }
            body
        } catch (e: Throwable) {
            SharedLogger.warn("[RestClient] Error while processing response", e)
            // Decoding failures are reported as SERIALIZATION and never lead to a refresh.
            if (e is SerializationException) {
                throw UnknownRestException(UnknownRestException.Type.SERIALIZATION, e)
            }

            // Uses the caught exception when it is already a RestException; otherwise
            // buildRestException derives one from this response, and the result may be null.
            val error = (e as? RestException) ?: buildRestException(this, knownRestExceptionBuilder)
            // Both the raw throwable and the derived error are offered to the strategy, so either
            // one can call for a refresh.
            if (refreshTokenStrategy.needRefreshToken(e) || (error != null && refreshTokenStrategy.needRefreshToken(error))) {
                try {
                    // With no stored refresh token, the derived error is thrown, or the original
                    // throwable when there is none, and the catch below still clears the session.
                    val refreshToken = sessionManager.getRefreshToken() ?: throw error ?: e
                    // The refresh goes through CoreModule with this strategy's client id and
                    // tokensRefresh. The new tokens are saved before the replay so that authHeader
                    // picks them up.
                    val tokens = CoreModule.getInstance().refreshToken(refreshTokenStrategy.getRestClientId(), refreshToken, tokensRefresh)
                    refreshTokenStrategy.saveTokens(sessionManager, tokens)
                    // replay the original request with the refreshed tokens
                    val retried = client.request(HttpRequestBuilder().takeFrom(request).apply { authHeader() })
                    // The retried body is the result, and a null body is returned as null. If the
                    // builder still finds an error in that body, its exception is thrown.
                    retried.body<T?>()?.also { body -> knownRestExceptionBuilder.fromResponse(body, retried)?.let { throw it } }
                } catch (e: Throwable) {
                    // Cancellation passes through without logging out. Any other failure of the
                    // refresh or the replay clears the session, notifies the strategy and is
                    // rethrown.
                    if (e is CancellationException) throw e
                    SharedLogger.warn("Error while refreshing token", e)
                    sessionManager.clearSession()
                    refreshTokenStrategy.onDisconnected()
                    throw e
                }
            } else {
                throw error ?: e
            }
        }
    }

    /**
     * Refreshes the access token ahead of time when it is about to expire. Unlike bodyOrError, a
     * failed refresh here clears the session but is not rethrown.
     */
    @PublishedApi
    override suspend fun checkTokenExpiration() {
        if (!isAccessTokenExpiring()) return

        // Polls every 200 ms until this caller flips the shared flag from false to true, so the
        // flag acts as a lock across all RestClient instances.
        while (!refreshInProgress.compareAndSet(expectedValue = false, newValue = true)) {
            delay(200)
        }

        try {
            // once acquiring lock check again if token expiration
            if (!isAccessTokenExpiring()) return

            // Without a refresh token nothing is attempted, and the finally block still releases
            // the flag.
            val refreshToken = sessionManager.getRefreshToken() ?: return
            try {
                // token almost expired, refresh it
                val tokens = CoreModule.getInstance().refreshToken(refreshTokenStrategy.getRestClientId(), refreshToken, tokensRefresh)
                refreshTokenStrategy.saveTokens(sessionManager, tokens)
            } catch (e: Throwable) {
                // Cancellation is rethrown without clearing the session.
                if (e is CancellationException) throw e
                SharedLogger.warn("Error while refreshing token", e)
                sessionManager.clearSession()
                refreshTokenStrategy.onDisconnected()
            }
        } finally {
            // Released on every exit, including the early returns and a rethrown cancellation, so
            // waiting callers do not poll forever.
            refreshInProgress.set(false)
        }
    }

    @PublishedApi
    override fun HttpRequestBuilder.commonHeaders() {
        commonHeaders.forEach { header(it.key, it.value) }
    }

    @PublishedApi
    override fun HttpRequestBuilder.commonParams() {
        commonParams.forEach { parameter(it.key, it.value) }
    }

    suspend inline fun <reified T, reified U> delete(
        path: String,
        params: Map<String, String> = mapOf(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf(),
    ): U? {
        // The path is appended to rootUrl as path segments, and the request's params, body and
        // headers are passed on unchanged.
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        return deleteFromUrl(url, params, body, contentType, dynamicHeaders).bodyOrError()
    }

    internal suspend fun download(
        flow: MutableSharedFlow<FileSegment>,
        path: String,
        params: Map<String, String?>,
        dynamicHeaders: Map<String, String?> = mapOf(),
    ) {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        downloadFileFromUrl(flow, url, params, dynamicHeaders)
    }

    suspend inline fun <reified T> get(
        path: String,
        params: Map<String, String?> = mapOf(),
        dynamicHeaders: Map<String, String?> = mapOf(),
    ): T? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        val response = getFromUrl(url, params, dynamicHeaders)
        return response.bodyOrError()
    }

    suspend inline fun <reified T, reified U> post(
        path: String,
        params: Map<String, String?> = mapOf(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf(),
    ): U? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        return postToUrl(url, params, body, contentType, dynamicHeaders).bodyOrError()
    }

    suspend inline fun <reified T, reified U> put(
        path: String,
        params: Map<String, String?> = mapOf(),
        body: T? = null,
        contentType: ContentType = ContentType.Application.Json,
        dynamicHeaders: Map<String, String?> = mapOf(),
    ): U? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        return putToUrl(url, params, body, contentType, dynamicHeaders).bodyOrError()
    }

    suspend inline fun <reified U> delete(
        path: String,
        params: Map<String, String?> = mapOf(),
    ): U? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        // These overloads send no body and use Unit as the request body type.
        return deleteFromUrl<Unit>(url, params).bodyOrError()
    }

    suspend inline fun <reified U> post(
        path: String,
        params: Map<String, String?> = mapOf(),
    ): U? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        return postToUrl<Unit>(url, params).bodyOrError()
    }

    suspend inline fun <reified U> put(
        path: String,
        params: Map<String, String?> = mapOf(),
    ): U? {
        val url = URLBuilder(rootUrl).appendPathSegments(path).buildString()
        return putToUrl<Unit>(url, params).bodyOrError()
    }

    internal companion object {
        /**
         * Lives in the companion, so one flag is shared by every RestClient in the process.
         */
        val refreshInProgress = AtomicBool(false)
    }
}

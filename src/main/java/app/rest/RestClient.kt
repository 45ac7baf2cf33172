/*
 * Authenticated GET client that checks the stored access token before each request, refreshes it
 * if it is close to expiring, and then attaches it to the request. RestClientBase calls the hooks
 * in a fixed order: checkTokenExpiration first, then addCustomHeaders, applyExtraConfig and
 * addAuthHeader while the request is built. A refresh goes through the ConnectionHandler strategy.
 * It is guarded by a flag in the companion object that every instance shares, so concurrent
 * callers wait for one refresh instead of starting their own. Config and its Builder collect the
 * constructor's options, with defaults that parse nothing, set no auth header and cannot refresh.
 */
package app.rest

import app.auth.ApiResult
import app.auth.SessionManager
import app.auth.decodeValueOrNull
import app.connection.ConnectionException
import app.connection.ConnectionHandler
import app.connection.ResponseParser
import app.log.Logger
import app.sessions.MetaDataReader
import fr.priralin.kmm.core.CoreModule
import io.ktor.client.HttpClient
import http.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

/**
 * Streamed bodies arrive in chunks of at most 100 * 1024 = 102400 bytes.
 */
open class RestClient internal constructor(
    client: HttpClient,
    private val baseUrl: String,
    private val sessionManager: SessionManager,
    private val headers: Map<String, String>,
    protected val responseParser: ResponseParser<*>,
    private val headerSetter: (HttpRequestBuilder, String) -> Unit,
    private val refreshStrategy: ConnectionHandler
) : RestClientBase(client, bufferSize = 100 * 1024) {

    /**
     * Snapshot of a Builder: the four options are read from the builder when the Config is
     * constructed, so reassigning Builder properties afterwards does not change it.
     */
    internal class Config(
        internal val baseUrl: String,
        builder: Builder
    ) {
        class Builder {
            var headers: Map<String, String> = mapOf()
            var responseParser: ResponseParser<*> = NullResponseParser()
            var headerSetter: (HttpRequestBuilder, String) -> Unit = NoOpHeaderSetter()
            var refreshStrategy: ConnectionHandler = DefaultRefreshStrategy()

            /**
             * Parser that reports no error for any response, returning null every time.
             */
            class NullResponseParser : ResponseParser<ConnectionException> {
                override fun parse(value: Any?, response: HttpResponse): ConnectionException? {
                    return null
                }
            }

            /**
             * Fallback strategy. Its sendRequest always throws, so a refresh attempted with it is
             * caught in checkTokenExpiration and clears the session. Its retry delay of 0 means a
             * token counts as expired only once its expiration time has passed.
             */
            class DefaultRefreshStrategy : ConnectionHandler {
                override suspend fun sendRequest(refreshToken: String): ApiResult {
                    throw UnsupportedOperationException("No refresh token strategy defined")
                }
                /**
                 * Stores the access token first, then the refresh token, both taken from the
                 * result.
                 */
                override suspend fun connect(sessionManager: SessionManager, apiResult: ApiResult) {
                    sessionManager.saveAccessToken(apiResult.accessToken())
                    sessionManager.saveRefreshToken(apiResult.refreshToken())
                }
                override fun onDisconnected() {}
                override fun getRetryDelay(): Long = 0L
                override fun shouldRetry(error: Throwable): Boolean = false
            }
        }

        internal val headers = builder.headers
        internal val responseParser = builder.responseParser
        internal val headerSetter = builder.headerSetter
        internal val refreshStrategy = builder.refreshStrategy
    }

    private val extraConfig = emptyMap<String, String>()

    /**
     * Reads the stored access token from settings and hands it to headerSetter. If no token is
     * stored, or the no-op setter is in use, the request gets no auth header.
     */
    override fun addAuthHeader(builder: HttpRequestBuilder) {
        sessionManager.run {
            settings.getStringOrNull("KEY_ACCESS_TOKEN")?.let {
                headerSetter(builder, it)
            }
        }
    }

    // The access token counts as expired once its expiration falls within the strategy's delay
    fun isTokenExpired(): Boolean {
        // If no expiration is stored, the token is never treated as expired and no refresh runs.
        // Example: with a delay of 30 s, an expiration of 12:00:20 and a current time of 12:00:00,
        // 12:00:20 <= 12:00:30, so the token counts as expired.
        val expiration = sessionManager.settings.decodeValueOrNull(
            "KEY_ACCESS_TOKEN_EXPIRATION",
            Instant.serializer()
        ) ?: return false
        return expiration <= Clock.System.now().plus(refreshStrategy.getRetryDelay(), DateTimeUnit.SECOND)
    }

    override suspend fun checkTokenExpiration() {
        if (!isTokenExpired()) return

        // Only one refresh may run at a time; the others poll until the lock is free
        while (!sRefreshLock.holder.compareAndSet(false, true)) {
            delay(200)
        }

        // Checked again after taking the flag, because a caller that waited while another caller
        // refreshed will now find a valid token and skip a second refresh.
        if (isTokenExpired()) {
            val refreshToken = sessionManager.getRefreshToken()
            // If no refresh token is stored, nothing is refreshed and the flag is simply released
            // below.
            if (refreshToken != null) {
                try {
                    val coreModule = CoreModule.instance
                        ?: throw IllegalStateException("CoreModule must be initialized before usage")
                    // The lambda ignores its RestClient argument and passes the refresh token to
                    // the strategy's sendRequest; the resulting ApiResult is then stored through
                    // connect.
                    val tokens = coreModule.execute(null, refreshToken) { _: RestClient, token: String ->
                        refreshStrategy.sendRequest(token)
                    }
                    refreshStrategy.connect(sessionManager, tokens)
                } catch (cancellation: CancellationException) {
                    sRefreshLock.holder.set(false)
                    throw cancellation
                } catch (error: Throwable) {
                    Logger.d("Error while refreshing token", error)
                    sessionManager.clearSession()
                    refreshStrategy.onDisconnected()
                    sRefreshLock.holder.set(false)
                }
            }
        }

        // Releases the flag on every path that does not throw, including when the second check
        // finds a valid token.
        sRefreshLock.holder.set(false)
    }

    /**
     * Adds every header passed to the constructor to each request.
     */
    override fun addCustomHeaders(builder: HttpRequestBuilder) {
        headers.forEach { (key, value) ->
            builder.header(key, value)
        }
    }

    /**
     * Copies each extraConfig entry into the request headers.
     */
    override fun applyExtraConfig(builder: HttpRequestBuilder) {
        extraConfig.forEach { (key, value) ->
            builder.header(key, value)
        }
    }

    companion object {
        /**
         * A single flag shared by every RestClient instance, so refreshes are serialized across
         * all of them and not just within one client.
         */
        val sRefreshLock = MetaDataReader()
    }
}

/*
 * Sends the comment-related HTTP calls: listing comments and replies, fetching one comment or one
 * user, posting comments and replies, like, dislike and their undo routes, flagging, mute, unmute,
 * logout, and the OpenID login that builds a Viafoura session. ViafouraSessionStore is the shared
 * state. logInUserWithOpenId writes the session it builds from response cookies, and the Viafoura
 * operations read that session's expiration and the stored OpenID token before they send. Many
 * calls recover at two levels: a rejected access token is refreshed and the same request replayed
 * once, and an unauthorized Viafoura failure leads to a new login and one more full attempt.
 */
package com.midezo.kmm.data.comment

import androidx.activity.l_2
import api.ApiClient
import api.ApiException
import api.ClientException
import api.NetworkException
import api.RequestException
import auth.AuthClient
import auth.AuthManager
import auth.AuthTokens
import auth.TokenRefresher
import bn.q0_2
import client.ApiClient
import com.auth0.android.request.internal.h_2
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.comment.ViafouraSession
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.AppConfig
import config.BaseUrl
import config.CommentsConfig
import config.Config
import config.EndPoints
import config.Environment
import config.ViafouraEndpointConfig
import config.currentConfiguration
import config.currentEnvironment
import d1.n_2
import dates.isAfterNow
import dates.isFuture
import dates.isInFuture
import dates.isValid
import environment.Environment
import environment.currentEnvironment
import errors.ApiError
import errors.ApiException
import errors.AppException
import errors.ClientError
import errors.DecodingError
import errors.HttpError
import expiry.isStillValid
import failure.ApiError
import failure.ApiException
import fm.s_2
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.request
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
import io.ktor.http.path
import io.ktor.http.setCookie
import io.ktor.http.takeFrom
import kotlin.reflect.typeOf
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import ld.ApiConfig
import network.ApiClient
import network.ApiException
import network.HttpClient
import network.NetworkException
import networkauth.TokenRefresher
import networkerrors.ApiException
import networkerrors.ClientException
import params.queryParameters
import params.withoutNullValues
import refresh.RefreshCoordinator
import refresh.TokenRefresher
import restclient.RestClient
import resterror.ApiException
import resterror.ClientException
import retry.RetryStatements
import rj.HttpClient
import sort.SortOrder
import sorting.CommentSortOrder
import time.isInFuture
import time.isNotExpired
import time.isValid
import timeutil.isInFuture
import timeutil.isNotExpired
import tokenrefresh.TokenRefresher
import util.withoutNullValues
import validation.RequestException
import validation.ResponseException
import viafoura.ViafouraException
import zd.ApiFailure
import zd.DtoValidationException

/**
 * The constructor takes two RestClient instances; contentRestClient carries the dislikeComment
 * requests, while the other methods send through authClient or apiClient, which are declared
 * further down and set when the object is built.
 */
class CommentDataSource(
    @JvmField val userRestClient: RestClient,
    @JvmField val contentRestClient: RestClient,
) {

    // Dislikes a comment: checks the stored Viafoura session, logs in again when it has expired,
    // sends the request, and retries once after an unauthorized response.
    suspend fun dislikeComment(articleId: String, commentId: String) {
        // The OpenID token kept in ViafouraSessionStore is required here; without it a plain
        // Throwable is thrown, which the ApiFailure catch below does not match, so it goes
        // straight to the caller.
        suspend fun logInIfTokenAvailable() {
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw Throwable("Missing openid token")
            logInUserWithOpenId(openIdToken)
        }

        // Builds the dislike POST on the given client's base URL and reads the response body as a
        // String only to look for an error in it; nothing is returned on success.
        suspend fun sendDislike(client: RestClient) {
            val route = "${Environment.current.commentsPath}/$articleId/comments/$commentId/dislike"
            // path() replaces the base URL's whole path with the route instead of appending to it,
            // so any path already present in client.baseUrl is dropped from the request URL.
            val urlString = URLBuilder(client.baseUrl).apply { path(route) }.buildString()
            val request = HttpRequestBuilder()
            request.header("Content-Type", ContentType.Application.Json)
            // The client's default headers, authorization and request options are applied after
            // the JSON Content-Type header and before the URL and method are set.
            client.applyDefaultHeaders(request)
            client.applyAuthorization(request)
            client.applyRequestOptions(request)
            request.url { takeFrom(urlString) }
            request.method = HttpMethod.Post
            // The statement is executed outside the try below, so a transport failure propagates
            // as is and never reaches the refresh logic.
            val response = HttpStatement(request, client.httpClient).execute()

            try {
                // Reading the body and checking it share one try: an error object returned by
                // fromBody is thrown into the same catch, so body-level errors and HTTP failures
                // both go through the same refresh decision.
                val body = response.body<String>()
                val bodyError = client.errorMapper.fromBody(body)
                if (bodyError != null) {
                    throw bodyError
                }
            } catch (e: Throwable) {
                // A decoding failure is wrapped with the SERIALIZATION kind and thrown at once; it
                // never triggers a token refresh.
                if (e is SerializationException) {
                    throw ClientException(ClientException.Kind.SERIALIZATION, e)
                }
                // A thrown ApiException is kept as is; any other throwable is mapped from the HTTP
                // status, which may yield null. Example: a non-ApiException failure on a 403
                // response is judged by whatever fromStatusCode(403) returns.
                val apiError = (e as? ApiException) ?: client.errorMapper.fromStatusCode(response.status.value)
                // A refresh is attempted when the authenticator accepts either the original
                // throwable or the mapped error; otherwise the mapped error, or the original
                // throwable when nothing was mapped, is rethrown.
                if (!client.authenticator.shouldRefresh(e) &&
                    (apiError == null || !client.authenticator.shouldRefresh(apiError))
                ) {
                    throw (apiError ?: e)
                }
                // Without a stored refresh token the request cannot be replayed, so the same error
                // is rethrown unchanged.
                val refreshToken = client.tokenStore.refreshToken ?: throw (apiError ?: e)

                // Refresh the tokens once, then replay the original request.
                val refresher = TokenRefresher.instance
                client.authenticator.prepareRefresh()
                // The refresher gets a null first argument, the stored refresh token and a
                // callback that asks the authenticator to refresh with the token handed to it;
                // prepareRefresh runs before and saveTokens after.
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    client.authenticator.refreshTokens(token)
                }
                client.authenticator.saveTokens(client.tokenStore, tokens)

                val retryRequest = HttpRequestBuilder()
                // takeFrom copies the method, URL, headers and body of the first request, so the
                // replay targets the same dislike route with the same content.
                retryRequest.takeFrom(response.request)
                val retryBody = HttpStatement(retryRequest, client.httpClient).execute().body<String?>()
                // A non-null replay body ends the call successfully; a null body rethrows the
                // first attempt's error, or the original throwable when none was mapped.
                if (retryBody == null) {
                    throw (apiError ?: e)
                }
            }
        }

        // The session check runs only when a session is stored; with no session at all the dislike
        // is sent as is and an unauthorized answer is handled by the catch below.
        try {
            val session = ViafouraSessionStore.session
            if (session != null) {
                // The store is read a second time here; isInFuture() == true is false for a null
                // expiration, so a session without an expiration counts as inactive and leads to a
                // new login.
                val sessionIsActive = ViafouraSessionStore.session?.expiration?.isInFuture() == true
                if (!sessionIsActive) {
                    logInIfTokenAvailable()
                }
            }

            // ApiFailures raised anywhere in this try, including those from the login, land in the
            // catch below; other throwables propagate unchanged.
            sendDislike(contentRestClient)
        } catch (failure: ApiFailure) {
            // Only the VIAFOURA_UNAUTHORIZED kind is retried; any other kind goes back to the
            // caller unchanged.
            if (failure.kind != ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                throw failure
            }

            // The second attempt is not wrapped in a new try, so a second unauthorized answer
            // reaches the caller; at most one re-login happens per call.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw failure
            logInUserWithOpenId(openIdToken)
            sendDislike(contentRestClient)
        }
    }

    /**
     * Fetches one user's author data through apiClient, passing empty maps as the two extra
     * arguments; it shares the decode, refresh and replay handling of the other calls but has no
     * Viafoura session check.
     */
    suspend fun getUser(userId: String): CommentAuthorQueryDTO {
        val url = URLBuilder(apiClient.baseUrl).apply {
            // appendPathSegments adds the route to the base URL's existing path, unlike path(),
            // which replaces it.
            appendPathSegments("${AppConfig.current.dammitUrl}/users/$userId")
        }.buildString()
        val response = apiClient.get(url, emptyMap(), emptyMap())
        try {
            val body = response.body<CommentAuthorQueryDTO>()
            // The decoded DTO itself is passed to errorFrom; a non-null result is thrown so that
            // it joins the failure handling in the catch.
            val error = apiClient.errorMapper.errorFrom(body)
            if (error != null) throw error
            return body
        } catch (e: Throwable) {
            if (e is SerializationException) {
                // A decoding failure is wrapped as an ApiError of type SERIALIZATION and thrown
                // without any refresh attempt.
                throw ApiError(ApiError.Type.SERIALIZATION, e)
            }
            val error = (e as? ApiException) ?: apiClient.errorMapper.errorForStatus(response.status.value)
            val shouldRefresh = apiClient.authHandler.shouldRefresh(e)
            val authHandler = apiClient.authHandler
            if (!shouldRefresh && (error == null || !authHandler.shouldRefresh(error))) {
                throw error ?: e
            }
            // A missing refresh token ends the call with error ?: e, the mapped error when one
            // exists, the original throwable otherwise.
            val refreshToken = apiClient.tokenStore.refreshToken() ?: throw error ?: e

            // Renew the session with the stored refresh token, then replay the original request
            val authManager = AuthManager.instance()
            authHandler.onRefreshStarted()
            // renewCredentials gets a null first argument, the refresh token and a callback that
            // calls apiClient.onRefreshFailed; the resulting credentials are saved before the
            // replay is sent.
            val credentials = authManager.renewCredentials(null, refreshToken) { apiClient.onRefreshFailed() }
            apiClient.authHandler.saveCredentials(apiClient.tokenStore, credentials)

            val builder = HttpRequestBuilder()
            val retried = HttpStatement(builder.takeFrom(response.request), apiClient.httpClient).execute()
            // The replay's decoded DTO is returned; only a null decode result rethrows the first
            // error.
            return retried.body<CommentAuthorQueryDTO?>() ?: throw error ?: e
        }
    }


    /**
     * Public entry for liking: it checks the session, then delegates to the private overload with
     * authClient, and retries once after a new login on an unauthorized Viafoura answer.
     */
    suspend fun likeComment(
        articleId: String,
        commentId: String,
    ) {
        try {
            // An existing session that is no longer valid is renewed with the OpenID token first.
            if (ViafouraSessionStore.currentSession() != null &&
                ViafouraSessionStore.currentSession()?.expiration?.let { isNotExpired(it) } != true
            ) {
                val token = ViafouraSessionStore.openIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(token)
            }
            // The extra leading client argument selects the private overload below, not this
            // function, so there is no recursion.
            likeComment(authClient, articleId, commentId)
        } catch (failure: ApiFailure) {
            if (failure.kind != ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) throw failure
            // Without an OpenID token no new login is possible, so the original failure is
            // rethrown.
            val token = ViafouraSessionStore.openIdToken() ?: throw failure
            logInUserWithOpenId(token)
            // This second attempt is not guarded by another catch; any failure here reaches the
            // caller.
            likeComment(authClient, articleId, commentId)
        }
    }

    /**
     * Sends the like POST through the given client and applies the shared body check, token
     * refresh and single replay; it returns nothing on success.
     */
    private suspend fun likeComment(
        client: ApiClient,
        articleId: String,
        commentId: String,
    ) {

        // The endpoint from ViafouraEndpointConfig is combined with the ids; with base path /api
        // and endpoint e, appending gives /api/e/a1/comments/k9/like for article a1 and comment
        // k9.
        val urlString = "${ViafouraEndpointConfig.current().commentEndpoint}/$articleId/comments/$commentId/like"

        val contentType = ContentType.Application.Json
        val requestUrl = URLBuilder(client.baseUrl).apply { appendPathSegments(urlString) }.buildString()
        val httpClient = client.httpClient
        val builder = HttpRequestBuilder()
        builder.header(HttpHeaders.ContentType, contentType)
        client.applyHeaders(builder)
        client.applyAuthorization(builder)
        client.applyDefaults(builder)
        builder.url { takeFrom(requestUrl) }
        builder.method = HttpMethod.Post
        // Executed before the try, so a failure to send propagates directly and skips the refresh
        // logic.
        val response = HttpStatement(builder, httpClient).execute()

        try {
            val body = response.body<String>()
            // fromBody receives the raw String body; a returned error is thrown into the catch
            // below so it takes the same refresh path as an HTTP failure.
            client.errorParser.fromBody(body)?.let { throw it }
        } catch (e: Throwable) {
            if (e is SerializationException) throw ClientError(ClientError.Kind.SERIALIZATION, e)
            // Only an HttpError passes through as is; any other throwable is mapped from the
            // response status code, which may yield null.
            val error = (e as? HttpError) ?: client.errorParser.fromStatus(response.status.value)
            // Refresh is tried when the authenticator accepts the throwable or the mapped error;
            // otherwise the mapped error, or the original when none exists, is thrown.
            if (!client.authenticator.shouldRefresh(e) &&
                (error == null || !client.authenticator.shouldRefresh(error))
            ) {
                throw error ?: e
            }
            val refreshToken = client.tokenStore.refreshToken ?: throw error ?: e

            // Refresh the tokens, store them and replay the original request once.
            val coordinator = RefreshCoordinator.instance
            client.authenticator.beforeRefresh()
            // The coordinator receives a null first argument, the stored refresh token and a
            // callback that calls client.refreshTokens with the token it is given.
            val tokens = coordinator.refresh(null, refreshToken) { token -> client.refreshTokens(token) }
            client.authenticator.saveTokens(client.tokenStore, tokens)

            val retryClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            retryBuilder.takeFrom(response.request)
            val retried = HttpStatement(retryBuilder, retryClient).execute()
            // The replay's String body is only checked for null; its value is discarded because
            // liking returns nothing.
            retried.body<String?>() ?: throw error ?: e
        }
    }


    /**
     * Posts the OpenID token to the login endpoint, reads the Viafoura cookies of the
     * response and stores the resulting session.
     */
    suspend fun logInUserWithOpenId(identityToken: String): ViafouraSession {
        // The OpenID token is sent as the single parameter with a JSON content type; the result is
        // kept as an HttpResponse so its Set-Cookie headers can be inspected before the body is
        // decoded.
        val response = apiClient.post<HttpResponse>(
            "${ApiConfig.current().baseUrl}/users/login/openidconnect",
            parameters = l_2.e("token", identityToken),
            contentType = ContentType.Application.Json
        )
        // setCookie() parses the response's Set-Cookie headers; the four values below must all be
        // present, otherwise DtoValidationException is thrown with the response before the body is
        // read.
        val cookies = response.setCookie()
        val vfSess = cookies.find { it.name == "VfSess" }?.value
            ?: throw DtoValidationException(response, "missing VfSess in cookies")
        // The access cookie's name carries a suffix, so the first cookie whose name starts with
        // VfAccess_ is taken; both the access value and its expiration come from that one cookie.
        val vfAccessCookie = cookies.find { it.name.startsWith("VfAccess_") }
        val vfAccess = vfAccessCookie?.value
            ?: throw DtoValidationException(response, "missing VfAccess in cookies")
        // The cookie's Expires date is converted through its epoch-millisecond timestamp into an
        // Instant; a VfAccess_ cookie without an Expires attribute fails here even when its value
        // is present.
        val vfAccessExpiration = vfAccessCookie?.expires?.timestamp?.let { Instant.fromEpochMilliseconds(it) }
            ?: throw DtoValidationException(response, "missing expiration in cookies")
        val vfRefresh = cookies.find { it.name == "VfRefresh" }?.value
            ?: throw DtoValidationException(response, "missing VfRefresh in cookies")
        // The body supplies only the user id from result.uuid; every other session field comes
        // from the cookies read above.
        val responseBody = response.body<ViafouraLoginResponse>()
        val session = ViafouraSession(
            userId = responseBody.result.uuid,
            vfSess = vfSess,
            vfAccess = vfAccess,
            vfRefresh = vfRefresh,
            vfAccessExpiration = vfAccessExpiration
        )
        // This is the only place in this class that writes a session to ViafouraSessionStore; the
        // session checks in the other methods read it afterwards.
        ViafouraSessionStore.set(session)
        return session
    }

    /**
     * Posts to the logout path and returns the decoded body typed as Any; it does not touch
     * ViafouraSessionStore and applies the shared refresh-and-replay handling.
     */
    suspend fun logOutUser() : Any {
        val client = apiClient
        val urlString = URLBuilder(client.baseUrl).apply {
            // path() replaces any path in the client's base URL with apiPath followed by
            // /users/logout.
            path("${AppConfig.current().apiPath}/users/logout")
        }.buildString()
        val request = HttpRequestBuilder().apply {
            header("Content-Type", ContentType.Application.Json)
            // The JSON Content-Type header is set first, then the client's default, client and
            // auth headers, then the URL and the POST method.
            client.addDefaultHeaders(this)
            client.addClientHeaders(this)
            client.addAuthHeaders(this)
            url { takeFrom(urlString) }
            method = HttpMethod.Post
        }
        // Executed outside the try, so send failures propagate without any refresh attempt.
        val response = HttpStatement(request, client.httpClient).execute()
        try {
            // The body is decoded untyped as Any and handed to errorParser; a returned error is
            // thrown into the catch so it goes through the refresh decision.
            val body = response.body<Any>()
            val error = client.errorParser.fromBody(body)
            if (error != null) {
                throw error
            }
            return body
        } catch (e: Throwable) {
            if (e is SerializationException) {
                // Decoding failures become a RequestException with reason SERIALIZATION and are
                // never retried.
                throw RequestException(RequestException.Reason.SERIALIZATION, e)
            }
            val apiError = (e as? ApiException) ?: client.errorParser.fromStatus(response.status.value)
            val shouldRefresh = client.sessionRefresher.shouldRefresh(e)
            val refresher = client.sessionRefresher
            // A refresh happens when the session refresher accepts the throwable or the mapped
            // error; otherwise the mapped error, or the original throwable, is thrown.
            if (!shouldRefresh && (apiError == null || !refresher.shouldRefresh(apiError))) {
                throw apiError ?: e
            }
            val refreshToken = client.sessionStore.refreshToken() ?: throw (apiError ?: e)
            // Refresh the session, then replay the failed request once
            val authClient = AuthClient.getInstance()
            refresher.startRefresh()
            // AuthClient.refresh gets a null first argument, the refresh token and a callback that
            // clears client.sessionStore; the new credentials are saved before the replay.
            val credentials = authClient.refresh(null, refreshToken) {
                client.sessionStore.clear()
            }
            refresher.saveCredentials(client.sessionStore, credentials)
            val httpClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            // RetryStatements.create receives the failed response, the fresh builder twice and the
            // HTTP client; executing the statement it returns is the single replay.
            val retryResponse = RetryStatements.create(response, retryBuilder, retryBuilder, httpClient).execute()
            // A non-null replay body is returned as the result; a null one rethrows the first
            // error.
            return retryResponse.body<Any?>() ?: throw (apiError ?: e)
        }
    }

    /**
     * Same request and recovery shape as logOutUser, but with PUT on mutes/{userId}; the user id
     * travels only in the path and no body is set on the request.
     */
    suspend fun muteUser(userId: String) : Any {
        val client = apiClient
        val urlString = URLBuilder(client.baseUrl).apply {
            // path() replaces the base URL's path with apiPath followed by /mutes/ and the user
            // id.
            path("${AppConfig.current().apiPath}/mutes/$userId")
        }.buildString()
        val request = HttpRequestBuilder().apply {
            header("Content-Type", ContentType.Application.Json)
            client.addDefaultHeaders(this)
            client.addClientHeaders(this)
            client.addAuthHeaders(this)
            url { takeFrom(urlString) }
            method = HttpMethod.Put
        }
        // Executed outside the try, so a send failure propagates without any refresh attempt.
        val response = HttpStatement(request, client.httpClient).execute()
        try {
            val body = response.body<Any>()
            val error = client.errorParser.fromBody(body)
            if (error != null) {
                throw error
            }
            return body
        } catch (e: Throwable) {
            if (e is SerializationException) {
                throw RequestException(RequestException.Reason.SERIALIZATION, e)
            }
            // An ApiException is kept; any other throwable is mapped from the response status,
            // which may yield null.
            val apiError = (e as? ApiException) ?: client.errorParser.fromStatus(response.status.value)
            val shouldRefresh = client.sessionRefresher.shouldRefresh(e)
            val refresher = client.sessionRefresher
            if (!shouldRefresh && (apiError == null || !refresher.shouldRefresh(apiError))) {
                throw apiError ?: e
            }
            val refreshToken = client.sessionStore.refreshToken() ?: throw (apiError ?: e)
            // Refresh the session, then replay the failed request once
            val authClient = AuthClient.getInstance()
            refresher.startRefresh()
            // The callback passed to refresh clears client.sessionStore; the saved credentials
            // must be in place before the replay below.
            val credentials = authClient.refresh(null, refreshToken) {
                client.sessionStore.clear()
            }
            refresher.saveCredentials(client.sessionStore, credentials)
            val httpClient = client.httpClient
            val retryBuilder = HttpRequestBuilder()
            val retryResponse = RetryStatements.create(response, retryBuilder, retryBuilder, httpClient).execute()
            // The replay result is returned when non-null; a null body rethrows the first
            // attempt's error.
            return retryResponse.body<Any?>() ?: throw (apiError ?: e)
        }
    }

    // Posts a new comment on an article, logging in again with the OpenID token when the
    // Viafoura session has expired or the server rejects the session.
    suspend fun postComment(
        articleId: String,
        commentText: String,
        article: ArticleDetailsEntity
    ): NewCommentDTO {
        // The whole attempt sits in one try whose ApiFailure catch repeats it after a new login;
        // the catch body duplicates this try body, so a change to the request must be made in both
        // copies.
        return try {
            if (ViafouraSessionStore.session != null) {
                val session = ViafouraSessionStore.session
                // isFuture runs only on a non-null expiration; a missing expiration yields false,
                // which counts as invalid and forces a login before posting.
                val isSessionValid = session != null && session.expiration?.let { isFuture(it) } ?: false
                if (!isSessionValid) {
                    val openIdToken = ViafouraSessionStore.openIdToken
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }
            // path() below replaces any path in apiClient.baseUrl with
            // viafouraBaseUrl/{articleId}/comments.
            val commentsPath = "${Environment.current.viafouraBaseUrl}/$articleId/comments"
            // The request body carries the comment text plus metadata that
            // CommentMetadataDTO.fromArticle derives from the article.
            val params = PostCommentParams(
                text = commentText,
                extraParams = CommentMetadataDTO.fromArticle(article)
            )
            val requestUrl = URLBuilder(apiClient.baseUrl).apply { path(commentsPath) }.buildString()
            // post sends the request when the block returns; the JSON header and the client's
            // defaults, headers and authentication are applied before the URL and body are set.
            val response = apiClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                apiClient.applyDefaults(this)
                apiClient.applyHeaders(this)
                apiClient.applyAuthentication(this)
                url { takeFrom(requestUrl) }
                setBody(params)
            }
            try {
                val dto = response.body<NewCommentDTO>()
                // The decoded DTO is checked by errorMapper; a returned error is thrown into the
                // catch so it takes the refresh path.
                apiClient.errorMapper.fromBody(dto)?.let { throw it }
                dto
            } catch (error: Throwable) {
                if (error is SerializationException) {
                    // Decoding failures become a DecodingError of type SERIALIZATION and are not
                    // retried.
                    throw DecodingError(DecodingError.Type.SERIALIZATION, error)
                }
                // An ApiError passes through as is; any other throwable is mapped from the status
                // code, which may yield null.
                val apiError = error as? ApiError ?: apiClient.errorMapper.fromStatus(response.status.value)
                // When isUnauthorized rejects both the throwable and the mapped error, the mapped
                // error, or the original, is thrown without a refresh.
                if (!apiClient.authHandler.isUnauthorized(error) &&
                    (apiError == null || !apiClient.authHandler.isUnauthorized(apiError))
                ) {
                    throw (apiError ?: error)
                }
                // Refresh the tokens once and replay the same request.
                val refreshToken = apiClient.tokenStorage.refreshToken ?: throw (apiError ?: error)
                val refresher = TokenRefresher.get()
                // prepareRefresh runs before the refresh and saveTokens after it; the callback
                // given to refresh calls apiClient.refreshTokens with the token it receives.
                apiClient.authHandler.prepareRefresh()
                val tokens = refresher.refresh(null, refreshToken) { apiClient.refreshTokens(it) }
                apiClient.authHandler.saveTokens(apiClient.tokenStorage, tokens)
                // The replay copies method, URL, headers and body from the first request; a
                // non-null decoded DTO is returned, a null one rethrows the first error.
                apiClient.httpClient.request(HttpRequestBuilder().takeFrom(response.request))
                    .body<NewCommentDTO?>() ?: throw (apiError ?: error)
            }
        } catch (apiFailure: ApiFailure) {
            // Only the VIAFOURA_UNAUTHORIZED type is retried; every other ApiFailure goes back to
            // the caller.
            if (apiFailure.type != ApiFailure.Type.VIAFOURA_UNAUTHORIZED) throw apiFailure
            // With no OpenID token stored no new login is possible, so the original failure is
            // rethrown.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw apiFailure
            logInUserWithOpenId(openIdToken)
            val commentsPath = "${Environment.current.viafouraBaseUrl}/$articleId/comments"
            val params = PostCommentParams(
                text = commentText,
                extraParams = CommentMetadataDTO.fromArticle(article)
            )
            val requestUrl = URLBuilder(apiClient.baseUrl).apply { path(commentsPath) }.buildString()
            // The second attempt is built exactly like the first; failures here are not caught
            // again and reach the caller.
            val response = apiClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                apiClient.applyDefaults(this)
                apiClient.applyHeaders(this)
                apiClient.applyAuthentication(this)
                url { takeFrom(requestUrl) }
                setBody(params)
            }
            try {
                val dto = response.body<NewCommentDTO>()
                apiClient.errorMapper.fromBody(dto)?.let { throw it }
                dto
            } catch (error: Throwable) {
                if (error is SerializationException) {
                    throw DecodingError(DecodingError.Type.SERIALIZATION, error)
                }
                // Same mapping as the first attempt: an ApiError is kept, any other throwable is
                // mapped from the status code.
                val apiError = error as? ApiError ?: apiClient.errorMapper.fromStatus(response.status.value)
                if (!apiClient.authHandler.isUnauthorized(error) &&
                    (apiError == null || !apiClient.authHandler.isUnauthorized(apiError))
                ) {
                    throw (apiError ?: error)
                }
                // Refresh the tokens once and replay the same request.
                val refreshToken = apiClient.tokenStorage.refreshToken ?: throw (apiError ?: error)
                val refresher = TokenRefresher.get()
                apiClient.authHandler.prepareRefresh()
                // The refresh in the second attempt follows the same order: prepareRefresh,
                // refresh with the stored token, saveTokens, then one replay.
                val tokens = refresher.refresh(null, refreshToken) { apiClient.refreshTokens(it) }
                apiClient.authHandler.saveTokens(apiClient.tokenStorage, tokens)
                apiClient.httpClient.request(HttpRequestBuilder().takeFrom(response.request))
                    .body<NewCommentDTO?>() ?: throw (apiError ?: error)
            }
        }
    }

    /**
     * Posts a reply under an existing comment at host/{source}/comments/{publicId}; the flow
     * matches postComment but uses authClient, appends the path instead of replacing it and
     * catches ViafouraException for the re-login.
     */
    suspend fun postReplyToComment(
        source: String,
        publicId: String,
        message: String,
        details: ArticleDetailsEntity
    ): NewCommentDTO {
        try {
            val storedSession = ViafouraSessionStore.session
            if (storedSession != null) {
                val expiration = storedSession.expiresAt
                // Expiration is read from expiresAt here; a null value and a past value both lead
                // to a login before the reply is posted.
                val isSessionValid = expiration != null && expiration.isInFuture()
                if (!isSessionValid) {
                    val openIdToken = ViafouraSessionStore.openIdToken
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }

            // The reply path carries the source and the public id of the comment being answered.
            val url = "${currentEnvironment().host}/$source/comments/$publicId"
            val commentData = CommentMetadataDTO.fromArticle(
                details = details
            )
            val commentDto = PostCommentParams(
                message = message,
                metadata = commentData
            )

            // appendPathSegments adds the reply path to authClient.baseUrl's existing path rather
            // than replacing it.
            val fullUrl = URLBuilder(authClient.baseUrl).apply { appendPathSegments(url) }.buildString()
            // post sends the request once the block returns; the client's headers, authorization
            // and defaults are applied before the URL and body.
            val response = authClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                authClient.applyHeaders(this)
                authClient.applyAuthorization(this)
                authClient.applyDefaults(this)
                this.url { takeFrom(fullUrl) }
                setBody(commentDto)
            }

            try {
                val newComment = response.body<NewCommentDTO>()
                // The decoded reply is checked by errorFromBody; a returned error is thrown into
                // the catch and goes through the refresh decision.
                authClient.errorMapper.errorFromBody(newComment)?.let { throw it }
                return newComment
            } catch (failure: Throwable) {
                if (failure is SerializationException) {
                    // Decoding failures become a NetworkException of type SERIALIZATION and are
                    // not retried.
                    throw NetworkException(NetworkException.Type.SERIALIZATION, failure)
                }
                // An ApiException is kept as is; other throwables are mapped from the response
                // status, which may yield null.
                val error = (failure as? ApiException)
                    ?: authClient.errorMapper.errorFromStatus(response.status.value)
                // A refresh happens when isAuthError accepts the throwable or the mapped error;
                // otherwise the mapped error, or the original, is thrown.
                if (!authClient.authHandler.isAuthError(failure) &&
                    (error == null || !authClient.authHandler.isAuthError(error))
                ) {
                    throw error ?: failure
                }
                // Refresh the access token, then replay the same request once
                val refreshToken = authClient.tokenStore.refreshToken ?: throw error ?: failure
                val refresher = TokenRefresher.getInstance()
                authClient.authHandler.onTokenRefresh()
                // The callback passed to refresh clears authClient.tokenStore; the new tokens are
                // stored by storeTokens before the replay.
                val tokens = refresher.refresh(null, refreshToken) { authClient.tokenStore.clear() }
                authClient.authHandler.storeTokens(authClient.tokenStore, tokens)
                // The replay copies the first POST with its method, URL, headers and body; a
                // non-null decoded reply is returned, a null one rethrows the first error.
                val retried = authClient.httpClient.request { takeFrom(response.request) }
                    .body<NewCommentDTO?>()
                return retried ?: throw error ?: failure
            }
        } catch (e: ViafouraException) {
            // Viafoura rejected the session: log in again with the OpenID token and post once more
            if (e.type != ViafouraException.Type.VIAFOURA_UNAUTHORIZED) {
                // Only the VIAFOURA_UNAUTHORIZED type triggers a new login; other
                // ViafouraException types reach the caller.
                throw e
            }
            // Without an OpenID token no new login is possible, so the original exception is
            // rethrown.
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            logInUserWithOpenId(openIdToken)

            val url = "${currentEnvironment().host}/$source/comments/$publicId"
            val commentData = CommentMetadataDTO.fromArticle(
                details = details
            )
            val commentDto = PostCommentParams(
                message = message,
                metadata = commentData
            )

            val fullUrl = URLBuilder(authClient.baseUrl).apply { appendPathSegments(url) }.buildString()
            // Second attempt after the login, built like the first; its failures are not caught
            // again and reach the caller.
            val response = authClient.httpClient.post {
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                authClient.applyHeaders(this)
                authClient.applyAuthorization(this)
                authClient.applyDefaults(this)
                this.url { takeFrom(fullUrl) }
                setBody(commentDto)
            }

            try {
                val newComment = response.body<NewCommentDTO>()
                authClient.errorMapper.errorFromBody(newComment)?.let { throw it }
                return newComment
            } catch (failure: Throwable) {
                if (failure is SerializationException) {
                    throw NetworkException(NetworkException.Type.SERIALIZATION, failure)
                }
                val error = (failure as? ApiException)
                    ?: authClient.errorMapper.errorFromStatus(response.status.value)
                if (!authClient.authHandler.isAuthError(failure) &&
                    (error == null || !authClient.authHandler.isAuthError(error))
                ) {
                    throw error ?: failure
                }
                // Refresh the access token, then replay the same request once
                val refreshToken = authClient.tokenStore.refreshToken ?: throw error ?: failure
                val refresher = TokenRefresher.getInstance()
                authClient.authHandler.onTokenRefresh()
                val tokens = refresher.refresh(null, refreshToken) { authClient.tokenStore.clear() }
                authClient.authHandler.storeTokens(authClient.tokenStore, tokens)
                val retried = authClient.httpClient.request { takeFrom(response.request) }
                    .body<NewCommentDTO?>()
                return retried ?: throw error ?: failure
            }
        }
    }


    /**
     * Flags a comment through Viafoura. Logs in again first when the current session has expired,
     * and retries once after a new login when Viafoura answers unauthorized.
     */
    suspend fun reportComment(itemId: String, commentId: String): Any {
        // Local helper that posts the flag request for one comment and returns the decoded body as
        // Any; reportComment calls it at most twice, the second time after a new login.
        suspend fun sendReport(client: ApiClient): Any {
            // The flag route comes from CommentsConfig's sitePath followed by the item id, the
            // comment id and /flag, appended to the base URL's path.
            val path = "${CommentsConfig.current().sitePath}/$itemId/comments/$commentId/flag"
            val contentType = ContentType.Application.Json
            val requestUrl = URLBuilder(client.baseUrl).apply { appendPathSegments(path) }.buildString()
            val httpClient = client.httpClient
            val builder = HttpRequestBuilder()
            builder.header("Content-Type", contentType)
            client.applyDefaults(builder)
            client.applyHeaders(builder)
            client.applyCredentials(builder)
            builder.url { takeFrom(requestUrl) }
            builder.method = HttpMethod.Post
            // Executed outside the try, so a send failure propagates directly and skips the
            // refresh logic.
            val response = HttpStatement(builder, httpClient).execute()

            try {
                val body = response.body<Any>()
                // The untyped body is checked by errorFromBody; a returned error is thrown into
                // the catch so it takes the refresh path.
                val bodyError = client.errorMapper.errorFromBody(body)
                if (bodyError != null) {
                    throw bodyError
                }
                return body
            } catch (error: Throwable) {
                if (error is SerializationException) {
                    // Decoding failures become an ApiException of kind SERIALIZATION and are not
                    // retried.
                    throw ApiException(ApiException.Kind.SERIALIZATION, error)
                }
                // An ApiError is kept as is; any other throwable is mapped from the response
                // status, which may yield null.
                val apiError = error as? ApiError ?: client.errorMapper.errorFromStatus(response.status.value)
                // A refresh happens when refreshPolicy accepts the throwable or the mapped error;
                // otherwise the mapped error, or the original, is thrown.
                if (!client.refreshPolicy.shouldRefresh(error) &&
                    (apiError == null || !client.refreshPolicy.shouldRefresh(apiError))
                ) {
                    throw apiError ?: error
                }

                // Refresh the tokens, then replay the same request once
                val refreshToken = client.tokenStore.refreshToken ?: throw apiError ?: error
                val refresher = TokenRefresher.instance
                // onRefresh runs before the refresh, storeTokens after it, so the stored tokens
                // are updated before the single replay.
                client.refreshPolicy.onRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() }
                client.refreshPolicy.storeTokens(client.tokenStore, tokens)

                val retryClient = client.httpClient
                val retryBuilder = HttpRequestBuilder()
                retryBuilder.takeFrom(response.request)
                val retryResponse = HttpStatement(retryBuilder, retryClient).execute()
                // A non-null replay body is returned; a null one rethrows the first attempt's
                // error.
                return retryResponse.body<Any?>() ?: throw apiError ?: error
            }
        }

        try {
            val session = ViafouraSessionStore.currentSession()
            if (session != null) {
                // A null session at this second read or a null expiration falls back to false
                // through ?:, so the user is logged in again before the flag is sent.
                val isValid = ViafouraSessionStore.currentSession()?.expiration?.let { exp -> isNotExpired(exp) } ?: false
                if (!isValid) {
                    val openIdToken = ViafouraSessionStore.openIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }

            // ApiFailures thrown by sendReport, including the replay, are caught below; other
            // throwables propagate unchanged.
            return sendReport(authClient)
        } catch (e: ApiFailure) {

            // Any other kind is rethrown in the else branch; the send after the new login is not
            // guarded by another try.
            if (e.kind == ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                val openIdToken = ViafouraSessionStore.openIdToken()
                    ?: throw e // rien à retry si pas de token

                // 2) log in (refresh session)

                logInUserWithOpenId(openIdToken)

                // 3) retry une seule fois

                return sendReport(authClient)

            } else {
                // Ne pas perdre la raison réelle
                throw e
            }
        }
    }

    /**
     * Fetches a comment detail for the selected comment by calling /{path}/comments/{commentId}/single.
     * An existing session whose expiration is missing or passed is renewed first; when the server reports
     * the user as unauthorized, the user is logged in again and the request is sent once more.
     */
    suspend fun retrieveCommentDetail(pathId: String, commentId: String): CommentDTO {
        return try {
            val currentSession = ViafouraSessionStore.getSession()
            // Example: a stored session whose expiration is ahead gives isInFuture() true, so no
            // login; with no session the && stops early and no login happens either.
            val needsRefreshedSession = currentSession != null &&
                ViafouraSessionStore.getSession()?.expiration?.isInFuture() != true
            if (needsRefreshedSession) {
                val openIdToken = ViafouraSessionStore.getOpenIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }

            // The decoded CommentDTO from authClient.get is returned directly; no token refresh or
            // body check is written in this method.
            authClient.get<CommentDTO>("${currentConfiguration().serverUrl}/$pathId/comments/$commentId/single")
        } catch (error: ApiFailure) {
            if (error.errorKind == ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                val openIdToken = ViafouraSessionStore.getOpenIdToken()
                    ?: throw error
                logInUserWithOpenId(openIdToken)
                // Second attempt after the new login; a failure here is not caught again and
                // reaches the caller.
                authClient.get<CommentDTO>("${currentConfiguration().serverUrl}/$pathId/comments/$commentId/single")
            } else {
                throw error
            }
        }
    }


    /**
     * Both clients are read from ViafouraClientInitializer once per instance; property
     * initialisers run with the constructor, so they are set before any method of the object can
     * be called.
     */
    val authClient: HttpClient = ViafouraClientInitializer.authClient
    val apiClient: HttpClient = ViafouraClientInitializer.apiClient

    /**
     * Lists comments of a container through apiClient with sort and paging values; an expired
     * stored session triggers loginWithOpenId first, and an AppException of type
     * VIAFOURA_UNAUTHORIZED triggers one more login and attempt.
     */
    suspend fun retrieveComments(
        containerId: String,
        limit: Int,
        replyLimit: Int,
        sortOrder: SortOrder
    ): CommentContainerDTO {
        try {
            // Without a session the comments are requested as is
            if (ViafouraSessionStore.session != null) {
                // If session is still valid, no need to call auth endpoint and get a new token
                val isSessionValid =
                    ViafouraSessionStore.session?.expiration?.isValid() ?: false

                if (!isSessionValid) {
                    val openIdToken =
                        ViafouraSessionStore.openIdToken ?: throw Throwable("Missing openid token")
                    // The stored OpenID token is passed to loginWithOpenId before the listing is
                    // requested.
                    loginWithOpenId(openIdToken)
                }
            }

            val path = EndPoints.comment
            // All four query values are non-null strings; sortOrder.value() supplies sorted_by.
            // Example: limit 20 and replyLimit 3 are sent as limit=20 and reply_limit=3.
            val params = queryParameters(
                mapOf(
                    "container_id" to containerId,
                    "sorted_by" to sortOrder.value(),
                    "limit" to limit.toString(),
                    "reply_limit" to replyLimit.toString()
                )
            )
            // EndPoints.comment is appended to apiClient.baseUrl's existing path segments.
            val urlBuilder = URLBuilder(apiClient.baseUrl)
            urlBuilder.appendPathSegments(path)
            // apiClient.get receives the built URL, the query parameters and an empty map as its
            // third argument.
            val response = apiClient.get(urlBuilder.buildString(), params, emptyMap())
            try {
                val dto = response.body<CommentContainerDTO>()
                // The decoded container is checked by errorHandler; a returned error is thrown
                // into the catch so it takes the refresh path.
                apiClient.errorHandler.fromBody(dto)?.let { throw it }
                return dto
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    // Decoding failures become a ClientException with reason SERIALIZATION and are
                    // not retried.
                    throw ClientException(ClientException.Reason.SERIALIZATION, cause)
                }
                // An ApiException is kept as is; any other throwable is mapped from the status
                // code, which may yield null.
                val error = cause as? ApiException
                    ?: apiClient.errorHandler.fromStatusCode(response.status.value)
                // A refresh happens when refreshHandler accepts the throwable or the mapped error;
                // otherwise the mapped error, or the original, is thrown.
                if (!apiClient.refreshHandler.shouldRefresh(cause) &&
                    (error == null || !apiClient.refreshHandler.shouldRefresh(error))
                ) {
                    throw error ?: cause
                }
                val refreshToken = apiClient.tokenStore.refreshToken ?: throw error ?: cause

                // Refresh the tokens, then replay the original request once
                val refresher = TokenRefresher.instance
                apiClient.refreshHandler.beforeRefresh()
                // The refresher gets a null first argument, the stored refresh token and a
                // callback that calls apiClient.refreshTokens with the token handed to it.
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    apiClient.refreshTokens(token)
                }
                apiClient.refreshHandler.saveTokens(apiClient.tokenStore, tokens)
                // The replay copies method, URL, headers and query of the first request; a
                // non-null decoded container is returned, a null one rethrows the first error.
                val retried = apiClient.httpClient.request(
                    HttpRequestBuilder().apply { takeFrom(response.request) }
                )
                return retried.body<CommentContainerDTO?>() ?: throw error ?: cause
            }
        } catch (e: AppException) {
            // Unauthorized: log in again with the openid token and retry
            if (e.type != AppException.Type.VIAFOURA_UNAUTHORIZED) {
                // Only VIAFOURA_UNAUTHORIZED is retried; any other AppException type reaches the
                // caller unchanged.
                throw e
            }
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            // A missing OpenID token rethrows the original exception on the line above; otherwise
            // the user is logged in again before the repeated request.
            loginWithOpenId(openIdToken)

            // The retry duplicates the whole request and recovery of the try block, so a change to
            // the listing call must be made in both copies.
            val path = EndPoints.comment
            val params = queryParameters(
                mapOf(
                    "container_id" to containerId,
                    "sorted_by" to sortOrder.value(),
                    "limit" to limit.toString(),
                    "reply_limit" to replyLimit.toString()
                )
            )
            val urlBuilder = URLBuilder(apiClient.baseUrl)
            urlBuilder.appendPathSegments(path)
            // This second request and its replay are not guarded by another catch; their failures
            // reach the caller.
            val response = apiClient.get(urlBuilder.buildString(), params, emptyMap())
            try {
                val dto = response.body<CommentContainerDTO>()
                apiClient.errorHandler.fromBody(dto)?.let { throw it }
                return dto
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    throw ClientException(ClientException.Reason.SERIALIZATION, cause)
                }
                val error = cause as? ApiException
                    ?: apiClient.errorHandler.fromStatusCode(response.status.value)
                if (!apiClient.refreshHandler.shouldRefresh(cause) &&
                    (error == null || !apiClient.refreshHandler.shouldRefresh(error))
                ) {
                    throw error ?: cause
                }
                val refreshToken = apiClient.tokenStore.refreshToken ?: throw error ?: cause

                // Refresh the tokens, then replay the original request once
                val refresher = TokenRefresher.instance
                apiClient.refreshHandler.beforeRefresh()
                val tokens = refresher.refresh(null, refreshToken) { token ->
                    apiClient.refreshTokens(token)
                }
                apiClient.refreshHandler.saveTokens(apiClient.tokenStore, tokens)
                val retried = apiClient.httpClient.request(
                    HttpRequestBuilder().apply { takeFrom(response.request) }
                )
                return retried.body<CommentContainerDTO?>() ?: throw error ?: cause
            }
        }
    }


    /**
     * Retrieves comments for a given article.
     */
    suspend fun retrieveMoreComments(
        articleId: String,
        limit: Int,
        replyLimit: Int,
        commentSortOption: CommentSortOrder,
        startingFrom: String?,
    ): CommentContainerDTO {
        // Local loader used for both the first attempt and the retry after a new login, so the
        // request is written once; it reads the comments page through authClient with paging
        // parameters.
        suspend fun load(): CommentContainerDTO {
            val client = authClient
            val commentsPath = "${currentEnvironment().baseUrl}/$articleId/comments"
            // starting_from is the only value that can be null: on a call with startingFrom null
            // the map goes through withoutNullValues before being sent; later calls pass the value
            // to start from.
            val params = withoutNullValues(
                mapOf(
                    "limit" to limit.toString(),
                    "sorted_by" to commentSortOption.value,
                    "reply_limit" to replyLimit.toString(),
                    "starting_from" to startingFrom,
                )
            )
            // path() replaces any path in the client's base URL with baseUrl/{articleId}/comments
            // from the current environment.
            val url = URLBuilder(client.baseUrl).apply { path(commentsPath) }.buildString()
            // executeGet receives the URL, the filtered parameters and Unit as its third argument;
            // it runs outside the try, so send failures skip the refresh logic.
            val response = client.executeGet(url, params, Unit)
            try {
                val body = response.body<CommentContainerDTO>()
                // responseValidator checks the decoded container; a returned error is thrown into
                // the catch and takes the refresh path.
                client.responseValidator.validate(body)?.let { throw it }
                return body
            } catch (e: Throwable) {
                if (e is SerializationException) {
                    // Decoding failures become an ApiException of kind SERIALIZATION and are not
                    // retried.
                    throw ApiException(ApiException.Kind.SERIALIZATION, e)
                }
                // An ApiError is kept as is; any other throwable is mapped from the response
                // status, which may yield null.
                val apiError = (e as? ApiError)
                    ?: client.responseValidator.errorForStatus(response.status.value)
                // A refresh happens when authStrategy accepts the throwable or the mapped error;
                // otherwise the mapped error, or the original, is thrown.
                if (!client.authStrategy.shouldRefresh(e) &&
                    (apiError == null || !client.authStrategy.shouldRefresh(apiError))
                ) {
                    throw apiError ?: e
                }
                val refreshToken = client.tokenStore.refreshToken ?: throw apiError ?: e

                // Refresh the access token, then replay the same request once.
                val refresher = TokenRefresher.instance
                client.authStrategy.onTokenRefresh()
                val tokens = refresher.refresh(null, refreshToken) { client.httpClient }
                client.authStrategy.saveTokens(client.tokenStore, tokens)
                // The replay copies the first GET with its method, URL and headers; a non-null
                // decoded container is returned, a null one rethrows the first error.
                val retried = HttpStatement(
                    HttpRequestBuilder().takeFrom(response.request),
                    client.httpClient
                ).execute()
                return retried.body<CommentContainerDTO?>() ?: throw apiError ?: e
            }
        }

        return try {
            // isStillValid runs only on a non-null expiration, and != true treats a missing one as
            // expired; with no session the && stops early and no login happens.
            if (ViafouraSessionStore.session != null &&
                ViafouraSessionStore.session?.expiration?.let { isStillValid(it) } != true
            ) {
                val openIdToken = ViafouraSessionStore.openIdToken
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }
            // ApiFailures from load, including its replay, fall into the catch below; other
            // throwables propagate unchanged.
            load()
        } catch (e: ApiFailure) {
            // The session was rejected: log in again with the OpenID token and retry once.
            if (e.kind != ApiFailure.CommentApiErrorKind.VIAFOURA_UNAUTHORIZED) {
                throw e
            }
            val openIdToken = ViafouraSessionStore.openIdToken ?: throw e
            logInUserWithOpenId(openIdToken)
            // The second load is not guarded by another catch, so its failures reach the caller.
            load()
        }
    }


    @Throws(Throwable::class)
    suspend fun retrieveReplies(
        assetUrl: String,
        replyId: String,
        limit: Int,
        startingFrom: String?
    ): CommentContainerDTO {
        return try {
            // Log in again when there is no session or it is no longer valid.
            val existingSession = ViafouraSessionStore.session()
            // Unlike the other methods, a missing session also forces a login here. Example:
            // session null gives null != true, which is true, so the OpenID login runs before
            // fetching.
            if (existingSession?.expiration?.isAfterNow() != true) {
                val openIdToken = ViafouraSessionStore.openIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }

            // ApiFailures from fetchReplies are caught below; other throwables, including the
            // missing-token Throwable, propagate unchanged.
            fetchReplies(assetUrl, replyId, limit, startingFrom)
        } catch (error: ApiFailure) {
            if (error.kind != ApiFailure.Kind.VIAFOURA_UNAUTHORIZED) {
                throw error
            }

            val openIdToken = ViafouraSessionStore.openIdToken() ?: throw error
            logInUserWithOpenId(openIdToken)
            // Second fetch after the new login; a failure here is not caught again and reaches the
            // caller.
            fetchReplies(assetUrl, replyId, limit, startingFrom)
        }
    }

    /**
     * Builds the replies URL and query for one comment and delegates the request, body check and
     * token refresh to getContainer on authClient.
     */
    private suspend fun fetchReplies(
        assetUrl: String,
        replyId: String,
        limit: Int,
        startingFrom: String?
    ): CommentContainerDTO {
        // The replies path is viafouraBaseUrl followed by the asset URL, /comments/ and the reply
        // id.
        val url = "${AppConfig.current().viafouraBaseUrl}/$assetUrl/comments/$replyId"
        // starting_from may be null and goes through withoutNullValues before being sent, so only
        // the limit remains on a call without a starting point.
        val query = mapOf(
            "limit" to limit.toString(),
            "starting_from" to startingFrom
        ).withoutNullValues()

        return authClient.getContainer(url, query)
    }

    /**
     * Declared as an extension on ApiClient, so baseUrl, get, validator, authHandler, tokenStore,
     * refreshTokens and httpClient resolve on the receiver; it performs the GET, the validation
     * and one refresh-and-replay.
     */
    private suspend fun ApiClient.getContainer(
        url: String,
        query: Map<String, String>
    ): CommentContainerDTO {
        val urlBuilder = URLBuilder(baseUrl)
        // The given path is appended to the receiver's base URL path rather than replacing it.
        urlBuilder.appendPathSegments(url)
        val requestUrl = urlBuilder.buildString()

        // The GET runs before the try, so send failures propagate without any refresh attempt; the
        // third argument is an empty map.
        val response = get(requestUrl, query, emptyMap())
        try {
            val container = response.body<CommentContainerDTO>()
            // The validator checks the decoded container; a returned error is thrown into the
            // catch and takes the refresh path.
            val validationError = validator.validate(container)
            if (validationError != null) {
                throw validationError
            }
            return container
        } catch (error: Throwable) {
            if (error is SerializationException) {
                // Decoding failures become a ResponseException of kind SERIALIZATION and are not
                // retried.
                throw ResponseException(ResponseException.Kind.SERIALIZATION, error)
            }
            // A RequestException is kept as is; any other throwable is mapped from the status
            // code, which may yield null.
            val failure = error as? RequestException ?: validator.errorFor(response.status.value)
            // A refresh happens when authHandler accepts the throwable or the mapped error;
            // otherwise the mapped error, or the original, is thrown.
            if (!authHandler.isAuthError(error) && (failure == null || !authHandler.isAuthError(failure))) {
                throw failure ?: error
            }
            val refreshToken = tokenStore.refreshToken ?: throw (failure ?: error)

            // Refresh the tokens, then replay the original request once.
            val refresher = TokenRefresher.shared
            // beginRefresh runs before the refresh and saveTokens after it, so the new tokens are
            // stored before the replay.
            authHandler.beginRefresh()
            val tokens = refresher.refresh(null, refreshToken) { token -> refreshTokens(token) }
            authHandler.saveTokens(tokenStore, tokens)

            val retryBuilder = HttpRequestBuilder()
            retryBuilder.takeFrom(response.request)
            // The replay copies method, URL, headers and query of the first request; a non-null
            // decoded container is returned, a null one rethrows the first error.
            val retried = HttpStatement(retryBuilder, httpClient).execute()
            return retried.body<CommentContainerDTO?>() ?: throw (failure ?: error)
        }
    }

    /**
     * The unDislikeComment flow: an existing but expired session is renewed first,
     * then the dislike request is sent. On an unauthorized failure the user is
     * logged in again and the request is sent once more.
     */
    suspend fun unDislikeComment(commentId: String, webPageId: String) {
        try {
            // Without any session the request goes out as is; an unauthorized answer leads to the login below.
            if (ViafouraSessionStore.currentSession() != null) {
                val session = ViafouraSessionStore.currentSession()
                // isValid is read as a property here; == true makes a null session or a null
                // expiration count as invalid, which forces a login.
                val isSessionValid = session?.expiration?.isValid == true

                if (!isSessionValid) {
                    val oauthToken = ViafouraSessionStore.openIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(oauthToken)
                }
            }

            // Arguments go in the helper's order, commentId then webPageId; the helper puts
            // webPageId before commentId in the path.
            sendDislikeRequest(commentId, webPageId)
        } catch (failure: ApiFailure) {
            // Only the VIAFOURA_UNAUTHORIZED type leads to a new login; any other ApiFailure
            // reaches the caller.
            if (failure.type != ApiFailure.Type.VIAFOURA_UNAUTHORIZED) {
                throw failure
            }
            val oauthToken = ViafouraSessionStore.openIdToken() ?: throw failure
            logInUserWithOpenId(oauthToken)

            // The second request after the login is not guarded by another catch; its failures
            // reach the caller.
            sendDislikeRequest(commentId, webPageId)
        }
    }

    /**
     * Sends the dislike request. When the failure calls for it, the token is
     * refreshed and the same request is replayed once.
     */
    private suspend fun sendDislikeRequest(commentId: String, webPageId: String) {
        val client = authClient
        // The path is built by concatenation: webPageId w1 and commentId c9 give
        // commentsApiUrl/w1/comments/c9/dislike.
        val url = Environment.current().commentsApiUrl + "/" + webPageId + "/comments/" + commentId + "/dislike"

        val contentType = ok.c_2.a_2.a()
        val urlBuilder = h_2.j(client.baseUrl)
        q0_2.m(urlBuilder, url)
        val fullUrl = urlBuilder.c()
        val httpClient = client.httpClient
        val requestBuilder = kk.d_2()
        h_2.M(requestBuilder, "Content-Type", contentType)
        // The client's headers, authorization and request settings are applied in that order,
        // after the Content-Type header and before the URL.
        client.configureHeaders(requestBuilder)
        client.configureAuthorization(requestBuilder)
        client.configureRequest(requestBuilder)
        requestBuilder.f { takeFrom(fullUrl) }
        requestBuilder.d(ok.g0_2.a_2.a())
        val response = lk.g_2(requestBuilder, httpClient).c()

        // error is assigned in the catch and handled after the try, so the success path returns
        // early and everything below runs only after a failure.
        val error: Throwable
        try {
            val type = typeOf<String>()
            val body = response.b().a(q0_2.Y(s_2.e(type), String::class, type)) as String
            // The String body is handed to parseError; a returned error is thrown and captured as
            // the failure to handle below.
            val apiError = client.errorMapper.parseError(body)
            if (apiError != null) {
                throw apiError
            }
            return
        } catch (e: Throwable) {
            error = e
        }

        // Decoding failures become a ClientException of kind SERIALIZATION and are not retried.
        if (error is SerializationException) {
            throw ClientException(ClientException.Kind.SERIALIZATION, error)
        }
        // An ApiException is kept as is; any other throwable is mapped from the response status
        // code, which may yield null.
        val apiException = error as? ApiException ?: client.errorMapper.fromStatus(response.f().a())
        // A refresh happens when the authenticator accepts the throwable or the mapped error;
        // otherwise the mapped error, or the original, is thrown.
        if (!client.authenticator.shouldRefresh(error) &&
            (apiException == null || !client.authenticator.shouldRefresh(apiException))
        ) {
            throw apiException ?: error
        }
        // Without a stored refresh token no replay is possible, so the first error is rethrown.
        val refreshToken = client.tokenStore.refreshToken() ?: throw apiException ?: error

        val refresher = TokenRefresher.instance()
        client.authenticator.beforeRefresh()
        // The refresh callback asks the authenticator to refresh with the client itself;
        // beforeRefresh ran first and saveToken stores the result before the replay.
        val token = refresher.refresh(null, refreshToken) { client.authenticator.refresh(client) }
        client.authenticator.saveToken(client.tokenStore, token)

        // Replay the original request with the refreshed token.
        val retryHttpClient = client.httpClient
        val retryBuilder = kk.d_2()
        n_2.r(retryBuilder, lk.e_2.c(response))
        val retryResponse = lk.g_2(retryBuilder, retryHttpClient).c()

        // Only a null replay body counts as failure; then the first attempt's error, or the
        // original throwable, is rethrown.
        val nullableType = typeOf<String?>()
        val retryBody = retryResponse.b().a(q0_2.Y(s_2.e(nullableType), String::class, nullableType)) as String?
        if (retryBody == null) {
            throw apiException ?: error
        }
    }

    /**
     * Removes a like by calling the like route of the comment; the session check, token refresh
     * and re-login are written inline, and the catch block duplicates the whole request, so edits
     * must touch both copies.
     */
    suspend fun unlikeComment(articleId: String, commentId: String) {
        try {
            // Log in again only when a stored session has no valid expiration left
            if (ViafouraSessionStore.getSession() != null) {
                val expiration = ViafouraSessionStore.getSession()?.expiration
                // Example: a stored session with a null or past expiration leads to a login with
                // the OpenID token before the request; with no stored session the request goes out
                // as is.
                if (expiration == null || !expiration.isInFuture()) {
                    val openIdToken = ViafouraSessionStore.getOpenIdToken()
                        ?: throw Throwable("Missing openid token")
                    logInUserWithOpenId(openIdToken)
                }
            }
            val client = authClient
            // The endpoint is viafouraBaseUrl followed by the article id, /comments/, the comment
            // id and /like.
            val endPoint = "${BaseUrl.current().viafouraBaseUrl()}/$articleId/comments/$commentId/like"
            val contentType = ok.c_2.a_2.a()
            val urlBuilder = h_2.j(client.baseUrl())
            q0_2.m(urlBuilder, endPoint)
            val url = urlBuilder.c()
            val httpClient = client.ktorClient()
            val builder = kk.d_2()
            h_2.M(builder, "Content-Type", contentType)
            // The client's headers, authorization and common settings are applied after the
            // Content-Type header and before the URL.
            client.applyHeaders(builder)
            client.applyAuthorization(builder)
            client.applyCommonConfig(builder)
            builder.f { takeFrom(url) }
            builder.d(ok.g0_2.a_2.a())
            val response = lk.g_2(builder, httpClient).c()
            try {
                val bodyType = typeOf<String>()
                val body = response.b().a(q0_2.Y(s_2.e(bodyType), String::class, bodyType)) as String
                // The String body is handed to parseBody; a returned error is thrown into the
                // catch so it takes the refresh path.
                val apiError = client.errorParser().parseBody(body)
                if (apiError != null) throw apiError
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    // Decoding failures become a NetworkException of kind SERIALIZATION and are
                    // not retried.
                    throw NetworkException(NetworkException.Kind.SERIALIZATION, cause)
                }
                // An ApiException is kept as is; any other throwable is mapped from the response
                // status code, which may yield null.
                val apiError = cause as? ApiException
                    ?: client.errorParser().fromStatusCode(response.f().a())
                // A refresh happens when authHandler accepts the throwable or the mapped error;
                // otherwise the mapped error, or the original, is thrown.
                if (!client.authHandler().isAuthError(cause) &&
                    (apiError == null || !client.authHandler().isAuthError(apiError))
                ) {
                    throw apiError ?: cause
                }
                // Refresh the tokens, then replay the same request
                val refreshToken = client.tokenStore().getRefreshToken() ?: throw apiError ?: cause
                val refresher = TokenRefresher.getInstance()
                client.authHandler().onRefresh()
                // The refresher's result is cast to AuthTokens before being saved; onRefresh runs
                // before the refresh and saveTokens after it.
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() } as AuthTokens
                client.authHandler().saveTokens(client.tokenStore(), tokens)
                val retryClient = client.ktorClient()
                val retryBuilder = kk.d_2()
                n_2.r(retryBuilder, lk.e_2.c(response))
                val retryResponse = lk.g_2(retryBuilder, retryClient).c()
                val retryBodyType = typeOf<String?>()
                val retryBody = retryResponse.b()
                    .a(q0_2.Y(s_2.e(retryBodyType), String::class, retryBodyType)) as String?
                if (retryBody == null) throw apiError ?: cause
            }
        } catch (error: ApiFailure) {
            // Only the VIAFOURA_UNAUTHORIZED reason is retried; any other ApiFailure reaches the
            // caller unchanged.
            if (error.reason != ApiFailure.Reason.VIAFOURA_UNAUTHORIZED) throw error

            // Credentials expired, we refresh them
            val openIdToken = ViafouraSessionStore.getOpenIdToken() ?: throw error
            logInUserWithOpenId(openIdToken)

            // Then retry the operation
            val client = authClient
            // The repeated request is built exactly like the first one; its failures are not
            // caught by the outer catch again.
            val endPoint = "${BaseUrl.current().viafouraBaseUrl()}/$articleId/comments/$commentId/like"
            val contentType = ok.c_2.a_2.a()
            val urlBuilder = h_2.j(client.baseUrl())
            q0_2.m(urlBuilder, endPoint)
            val url = urlBuilder.c()
            val httpClient = client.ktorClient()
            val builder = kk.d_2()
            h_2.M(builder, "Content-Type", contentType)
            client.applyHeaders(builder)
            client.applyAuthorization(builder)
            client.applyCommonConfig(builder)
            builder.f { takeFrom(url) }
            builder.d(ok.g0_2.a_2.a())
            val response = lk.g_2(builder, httpClient).c()
            try {
                val bodyType = typeOf<String>()
                val body = response.b().a(q0_2.Y(s_2.e(bodyType), String::class, bodyType)) as String
                val apiError = client.errorParser().parseBody(body)
                if (apiError != null) throw apiError
            } catch (cause: Throwable) {
                if (cause is SerializationException) {
                    throw NetworkException(NetworkException.Kind.SERIALIZATION, cause)
                }
                // Same mapping as in the first attempt: an ApiException is kept, any other
                // throwable is mapped from the status code.
                val apiError = cause as? ApiException
                    ?: client.errorParser().fromStatusCode(response.f().a())
                if (!client.authHandler().isAuthError(cause) &&
                    (apiError == null || !client.authHandler().isAuthError(apiError))
                ) {
                    throw apiError ?: cause
                }
                val refreshToken = client.tokenStore().getRefreshToken() ?: throw apiError ?: cause
                val refresher = TokenRefresher.getInstance()
                client.authHandler().onRefresh()
                // The refresh in the second attempt follows the same order: onRefresh, refresh,
                // cast to AuthTokens, saveTokens, then one replay.
                val tokens = refresher.refresh(null, refreshToken) { client.refreshTokens() } as AuthTokens
                client.authHandler().saveTokens(client.tokenStore(), tokens)
                val retryClient = client.ktorClient()
                val retryBuilder = kk.d_2()
                n_2.r(retryBuilder, lk.e_2.c(response))
                val retryResponse = lk.g_2(retryBuilder, retryClient).c()
                val retryBodyType = typeOf<String?>()
                val retryBody = retryResponse.b()
                    .a(q0_2.Y(s_2.e(retryBodyType), String::class, retryBodyType)) as String?
                if (retryBody == null) throw apiError ?: cause
            }
        }
    }

    /**
     * Removes a mute through apiClient.delete on mutes/{userId} under Config's base URL; no
     * session check, refresh or retry is written here, so failures come straight from the client.
     */
    suspend fun unmuteUser(userId: String): Any {
        val url = "${Config.getInstance().getBaseUrl()}/mutes/$userId"
        return apiClient.delete<Any>(url)
    }

    /**
     * Request body holding a user id, serializable with kotlinx.serialization.
     */
    @Serializable
    data class MuteUserRequest(val userId: String)

    /**
     * Private wrapper around a ViafouraSession; its generated serializer needs ViafouraSession to
     * be serializable as well.
     */
    @Serializable
    private data class MuteResultHolder(val session: ViafouraSession)

    /**
     * Serializable body carrying a new username.
     */
    @Serializable
    data class ViafouraUsernameUpdate(val username: String)

    /**
     * Serializable body naming a media item to delete.
     */
    @Serializable
    data class ImageDeleteRequest(val media: String)

    /**
     * Every field has a default, so missing JSON fields decode to null or, for commentCount, to 0;
     * a response carrying only containerId still decodes.
     */
    @Serializable
    internal data class CommentCountDto(
        val containerId: String? = null,
        val commentCount: Int = 0,
        val status: String? = null
    )
}

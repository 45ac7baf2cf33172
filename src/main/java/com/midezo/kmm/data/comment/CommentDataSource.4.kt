package com.midezo.kmm.data.comment

import androidx.activity.l_2
import com.midezo.kmm.logic.comment.ViafouraSession
import com.midezo.kmm.logic.comment.ViafouraSessionStore
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.setCookie
import kotlinx.datetime.Instant
import ld.ApiConfig
import rj.HttpClient
import zd.DtoValidationException

class CommentDataSource(
    val apiClient: HttpClient,
    val authClient: HttpClient
) {

    /**
     * Posts the OpenID token to the login endpoint, reads the Viafoura cookies of the
     * response and stores the resulting session.
     */
    suspend fun logInUserWithOpenId(identityToken: String): ViafouraSession {
        val response = apiClient.post<HttpResponse>(
            "${ApiConfig.current().baseUrl}/users/login/openidconnect",
            parameters = l_2.e("token", identityToken),
            contentType = ContentType.Application.Json
        )
        val cookies = response.setCookie()
        val vfSess = cookies.find { it.name == "VfSess" }?.value
            ?: throw DtoValidationException(response, "missing VfSess in cookies")
        // The cookie name has a suffix, so it is matched by prefix; the first match wins.
        val vfAccessCookie = cookies.find { it.name.startsWith("VfAccess_") }
        val vfAccess = vfAccessCookie?.value
            ?: throw DtoValidationException(response, "missing VfAccess in cookies")
        // Expiry is read from the same cookie as the access value, as epoch milliseconds; a
        // VfAccess cookie without an expiry fails the login.
        val vfAccessExpiration = vfAccessCookie?.expires?.timestamp?.let { Instant.fromEpochMilliseconds(it) }
            ?: throw DtoValidationException(response, "missing expiration in cookies")
        val vfRefresh = cookies.find { it.name == "VfRefresh" }?.value
            ?: throw DtoValidationException(response, "missing VfRefresh in cookies")
        // Each missing cookie throws before the body is read, so the stored session is left
        // untouched.
        val responseBody = response.body<ViafouraLoginResponse>()
        val session = ViafouraSession(
            userId = responseBody.result.uuid,
            vfSess = vfSess,
            vfAccess = vfAccess,
            vfRefresh = vfRefresh,
            vfAccessExpiration = vfAccessExpiration
        )
        ViafouraSessionStore.set(session)
        return session
    }
}

package com.midezo.kmm.data.comment

import com.midezo.kmm.logic.comment.ViafouraSessionStore
import config.currentConfiguration
import errors.ApiFailure
import network.HttpClient
import time.isInFuture

class CommentDataSource(
    private val apiClient: HttpClient,
    private val authClient: HttpClient
) {

    /**
     * Fetches a comment detail for the selected comment by calling /{path}/comments/{commentId}/single.
     * An existing session whose expiration is missing or passed is renewed first; when the server reports
     * the user as unauthorized, the user is logged in again and the request is sent once more.
     */
    suspend fun retrieveCommentDetail(pathId: String, commentId: String): CommentDTO {
        return try {
            val currentSession = ViafouraSessionStore.getSession()
            // Renewal happens only when a session exists and its expiration is null or not in the
            // future; with no session there is no renewal.
            val needsRefreshedSession = currentSession != null &&
                ViafouraSessionStore.getSession()?.expiration?.isInFuture() != true
            if (needsRefreshedSession) {
                val openIdToken = ViafouraSessionStore.getOpenIdToken()
                    ?: throw Throwable("Missing openid token")
                logInUserWithOpenId(openIdToken)
            }

            authClient.get<CommentDTO>("${currentConfiguration().serverUrl}/$pathId/comments/$commentId/single")
        } catch (error: ApiFailure) {
            if (error.errorKind == ApiFailure.ErrorKind.VIAFOURA_UNAUTHORIZED) {
                val openIdToken = ViafouraSessionStore.getOpenIdToken()
                    ?: throw error
                logInUserWithOpenId(openIdToken)
                // This retry sits outside the try, so the request is sent at most twice.
                authClient.get<CommentDTO>("${currentConfiguration().serverUrl}/$pathId/comments/$commentId/single")
            } else {
                throw error
            }
        }
    }

}

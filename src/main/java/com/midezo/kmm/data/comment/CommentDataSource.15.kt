package com.midezo.kmm.data.comment

import config.Config
import kotlinx.serialization.Serializable
import network.HttpClient

internal class CommentDataSource(
    private val apiClient: HttpClient,
    private val authClient: HttpClient
) {

    suspend fun unmuteUser(userId: String): Any {
        val url = "${Config.getInstance().getBaseUrl()}/mutes/$userId"
        // The response is decoded as Any, so callers get no typed result.
        return apiClient.delete<Any>(url)
    }

    @Serializable
    data class MuteUserRequest(val userId: String)

    @Serializable
    private data class MuteResultHolder(val session: ViafouraSession)

    @Serializable
    data class ViafouraUsernameUpdate(val username: String)

    @Serializable
    data class ImageDeleteRequest(val media: String)

    /**
     * Defaults let decoding succeed when fields are absent, so a missing comment count reads as
     * zero instead of failing.
     */
    @Serializable
    internal data class CommentCountDto(
        val containerId: String? = null,
        val commentCount: Int = 0,
        val status: String? = null
    )
}

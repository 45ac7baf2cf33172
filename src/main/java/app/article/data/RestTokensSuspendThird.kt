/*
 * Refreshes tokens by passing the refresh token to the constructor client's refresh strategy.
 */
package app.article.data

import app.rest.RestClient

internal class RestTokensSuspendThird(private val client: RestClient) {

    suspend operator fun invoke(receiver: RestClient, refreshToken: String) =
        client.refreshStrategy.refresh(refreshToken)
}

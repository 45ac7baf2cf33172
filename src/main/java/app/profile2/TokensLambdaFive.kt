/*
 * A suspending function object that ignores its receiver and returns
 * client.refreshStrategy.fetchTokens(token).
 */
package app.profile2

import app.rest.RestClient

internal class TokensLambdaFive(
    private val client: RestClient
) : suspend (RestClient, String?) -> Any? {
    override suspend fun invoke(receiver: RestClient, token: String?): Any? = client.refreshStrategy.fetchTokens(token)
}

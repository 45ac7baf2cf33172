/*
 * Fetches the token for a key from the token provider of the constructor's client, not the
 * argument.
 */
package com.midezo.kmm.data.comment

import rest.RestClient

class TokenFetchLambdaFour(private val client: RestClient) : suspend (RestClient, String) -> Any? {
    override suspend operator fun invoke(restClient: RestClient, key: String): Any? {
        return client.tokenProvider.getToken(key)
    }
}

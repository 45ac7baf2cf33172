package com.midezo.kmm.data.comment

import rest.RestClient

/**
 * The client argument is unused; fetching always goes through the constructor's restClient.
 */
class TokenFetchLambdaE(private val restClient: RestClient) : suspend (RestClient, String) -> Any? {
    // Resolves the tokens for the given value through the captured client's token provider.
    override suspend fun invoke(client: RestClient, token: String): Any? = restClient.tokenProvider.fetch(token)
}

package app.comments

import app.rest.RestClient

// Refreshes the tokens through the refresh strategy of the captured client.
internal class RestTokensLambdaCopy(private val restClient: RestClient) : suspend (RestClient, String) -> Any {
    override suspend fun invoke(client: RestClient, token: String): Any {
        // Same as RestTokensLambda, but the result is typed as Any.
        return restClient.refreshStrategy.sendRequest(token);
    }
}

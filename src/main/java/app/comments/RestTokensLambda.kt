package app.comments

import app.rest.RestClient
import app.session.ApiResult

// Refreshes the tokens through the refresh strategy of the captured client.
internal class RestTokensLambda(private val restClient: RestClient) : suspend (RestClient, String) -> ApiResult {
    override suspend fun invoke(client: RestClient, token: String): ApiResult {
        // The client argument is ignored; the refresh strategy comes from the constructor's
        // client.
        return restClient.refreshStrategy.sendRequest(token)
    }
}

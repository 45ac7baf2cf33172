package app.audio2

import app.rest.RestClient

/** Suspending lambda that fetches tokens through the owner's token provider. */
internal class RestClientTokensLambdaAlt(
    private val owner: RestClient
) : suspend (RestClient, String) -> Any? {

    /**
     * Ignores the client argument and fetches through owner's tokenProvider.
     */
    override suspend fun invoke(client: RestClient, token: String): Any? {
        return owner.tokenProvider.fetchTokens(token)
    }
}

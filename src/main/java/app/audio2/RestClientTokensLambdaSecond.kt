package app.audio2

import app.rest.RestClient

/** Suspending lambda that fetches tokens through the owner's token provider. */
internal class RestClientTokensLambdaSecond(
    private val owner: RestClient
) : suspend (RestClient, String) -> Any? {

    /**
     * The client argument is unused; the token goes to owner's provider.
     */
    override suspend fun invoke(client: RestClient, token: String): Any? {
        return owner.tokenProvider.fetchTokens(token)
    }
}

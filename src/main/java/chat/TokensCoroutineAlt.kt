/*
 * Calling an instance with a key fetches tokens through client.refreshStrategy.
 */
package chat

import app.rest.RestClient

class TokensCoroutineAlt(val client: RestClient) {

    suspend operator fun invoke(key: String) = client.refreshStrategy.fetchTokens(key = key)
}

/*
 * Concrete RestClientBase that overrides no hooks and adds nothing else.
 */
package app.rest

import io.ktor.client.HttpClient

internal class DefaultRestClient(client: HttpClient, bufferSize: Int): RestClientBase(client, bufferSize)

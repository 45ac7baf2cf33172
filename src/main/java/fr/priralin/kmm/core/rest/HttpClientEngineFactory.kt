/*
 * Supplies the OkHttp engine; each call creates a new engine.
 */
package fr.priralin.kmm.core.rest

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

object HttpClientEngineFactory {
    fun create(): HttpClientEngine = OkHttp.create()
}

// Stand-in for the purchase SDK's JSON settings (not served by any registry).
package io.fenteno.network

import kotlinx.serialization.json.Json

object PLYJsonProvider {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }
}

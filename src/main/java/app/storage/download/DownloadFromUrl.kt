/*
 * Returns a cold flow, so the request is sent on each collection, with the collector passed as
 * scope.
 */
package app.storage.download

import kotlinx.coroutines.flow.flow

fun AbstractFileManager.PublicFileManager.downloadFromUrl(
    url: String,
    headers: Map<String, String>
) = flow {
    restClient.sendRequest(
        scope = this,
        url = url,
        headers = headers,
        emptyMap()
    )
}

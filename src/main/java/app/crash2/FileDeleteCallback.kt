/*
 * Upload callback that deletes the cache file of every entry, but only when the response has no
 * error and its JSON "success" field is true.
 */
package app.crash2

import app.callbacks.InternalUtils
import graph.GraphRequest
import graph.GraphResponse
import net.melsatia.ErrorReporter
import org.json.JSONException

internal class FileDeleteCallback(private val entries: List<ErrorReporter>) : GraphRequest.Callback {
    override fun onResponse(response: GraphResponse) {
        try {
            // A null jsonObject makes the comparison false, so nothing is deleted.
            if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                entries.forEach {
                    InternalUtils.deleteCacheFile(it.fileName)
                }
            }
        } catch (e: JSONException) {
            // Responses without a readable "success" flag are ignored
        }
    }
}

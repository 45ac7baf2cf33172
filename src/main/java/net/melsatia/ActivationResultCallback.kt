/*
 * Deletes the cache file only when the response has no error and its JSON reports "success" as
 * true. Otherwise the file is kept.
 */
package net.melsatia

import graph.GraphRequest
import graph.GraphResponse
import app.callbacks.InternalUtils
import org.json.JSONException

internal class ActivationResultCallback(
    private val activation: ErrorReporter) : GraphRequest.GraphRequestCallback {
    override fun onResponse(response: GraphResponse) {
        activation.run {

            if (response.error != null) return

            try {
                val jsonObject = response.jsonObject ?: return
                // A missing or non-boolean "success" field throws JSONException, which is
                // swallowed, so the file stays.
                val jResult = jsonObject.getBoolean("success")
                if (jResult) {
                    InternalUtils.deleteCacheFile(path)
                }
            } catch (ignored: JSONException) {
            }
        }
    }
}

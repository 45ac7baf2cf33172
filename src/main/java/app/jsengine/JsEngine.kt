/*
 * Contract for running JavaScript requests asynchronously and exposing bridge objects to scripts.
 */
package app.jsengine

import tv.melsadex.sdk.engine.bridges.BridgeInterface

interface JsEngine {
    suspend fun evaluate(command: JsRequest): Any?
    fun addBridge(bridgeName: String, data: BridgeInterface)
}

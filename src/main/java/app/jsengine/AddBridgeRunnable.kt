/*
 * Registers a bridge object on the engine's web view under the given name; addBridge runs it on
 * the main thread.
 */
package app.jsengine

import tv.melsadex.sdk.engine.bridges.BridgeInterface

internal class AddBridgeRunnable(private val engine: WebViewJsEngine, private val bridge: BridgeInterface,
                                 private val name: String):
    Runnable {

    override fun run() {
        engine.engine.addJavascriptInterface(bridge, name)
    }
}

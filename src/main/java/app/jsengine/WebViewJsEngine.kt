/*
 * Runs JavaScript in a single GuardedWebView that is created and driven on the main thread. Each
 * call this class makes to the web view is posted to one main-looper handler, so the init post
 * that assigns engine runs before any later bridge or evaluate post. evaluate wraps non-script
 * requests in a try block, logs them, and suspends until EvaluateRunnable resumes it.
 * evaluateAsync sends a command without waiting and reports failures.
 */
package app.jsengine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.util5.CoroutineContexts
import app.webview.GuardedWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import tv.melsadex.sdk.engine.bridges.BridgeInterface
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

@SuppressLint("SetJavaScriptEnabled")
class WebViewJsEngine(private val context: Context, private val debugMode: Boolean, private val logger: SumoLogger?): JsEngine {

    private val handler = Handler(Looper.getMainLooper())
    lateinit var engine: GuardedWebView

    init {
        handler.post {
            GuardedWebView(context).apply {
                engine = this
                settings.javaScriptEnabled = true
                // Remote debugging is turned on only in debug mode on KitKat or newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debugMode) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
                webViewClient = PageFinishedClient(this@WebViewJsEngine)
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun addBridge(name: String, data: BridgeInterface) {
        handler.post(AddBridgeRunnable(this, data, name))
    }

    override suspend fun evaluate(script: JsRequest): Any? {
        return suspendCancellableCoroutine { continuation ->
            if (script !is JsScript) {
                // Frequent calls get verbose logging; everything else logs at debug level.
                if (script.stringJS.startsWith("logger.") ||
                    script.stringJS.contains("notifyAssetsDisplayChanged") || script.stringJS.contains("AdVideoProgress")) {
                    MelsadexLog.v("JsEngine", "---->${script.stringJS}")
                } else {
                    MelsadexLog.d("JsEngine", "---->${script.stringJS}")
                }
            }
            val toEvaluate = when (script) {
                is JsScript -> script.stringJS
                else -> {
                    // For JsQuery("document.title") the body is result = document.title, so the
                    // trailing result expression yields the title. A thrown error becomes the
                    // prefixed string instead.
                    val scriptContent = when (script) {
                        is JsCommand -> script.stringJS
                        is JsQuery -> "result = ${script.stringJS}"
                        is JsScript -> ""
                    }
                    """var result = undefined;
                try { $scriptContent } catch (e) { result = "JSEngineException: " + e }
                result;
                """.trimIndent()
                }
            }
            handler.post(EvaluateRunnable(this, toEvaluate, continuation, script))
        }
    }

    fun evaluateAsync(command: JsCommand) {
        // Fire-and-forget: failures, including the RuntimeException from a JS error, are logged
        // and sent to the logger when present, never rethrown.
        CoroutineScope(CoroutineContexts.ioContext).launch {
            try {
                evaluate(command)
            } catch (e: Exception) {
                val msg = "Failed js evaluation of $command: ${e.message}"
                MelsadexLog.e("JsEngine", msg)
                logger?.sendError("JsEngine.evaluate", msg, null)
            }
        }
    }
}

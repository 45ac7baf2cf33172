/*
 * Runs a prepared script in the engine's web view and resumes the waiting coroutine with the
 * decoded result or an error. evaluateJavascript reports the value as JSON text, so a string
 * result arrives quoted with escaped backslashes and quotes. A null or undefined value arrives as
 * the text null and becomes a Kotlin null.
 */
package app.jsengine

import android.webkit.ValueCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class EvaluateRunnable(private val engine: WebViewJsEngine, private val script: String,
                                private val continuation: CancellableContinuation<Any?>, private val command: JsRequest):
    Runnable {

    override fun run() {
        engine.engine.evaluateJavascript(script, object : ValueCallback<String?> {
            override fun onReceiveValue(resultString: String?) {
                var result: Any? = null
                if (resultString != null && resultString != "null") {
                    result = resultString
                    // unwrap a quoted string result
                    if (result.first() == '"' && result.last() == '"') {
                        result = result.substring(1, result.length - 1)
                        result = result.replace("\\\\", "\\")
                            .replace("\\\"", "\"")
                    }
                }
                // The wrapper built by WebViewJsEngine.evaluate turns a thrown JS error into this
                // prefixed string. For example, TypeError: x becomes a RuntimeException quoting
                // "TypeError: x".
                if (result != null && result.toString().startsWith("JSEngineException: ")) {
                    val error = result.toString().substringAfter("JSEngineException: ")
                    continuation.resumeWithException(RuntimeException("Error during execution of $command: \"$error\""))
                } else {
                    continuation.resume(result)
                }
            }
        })
    }

}

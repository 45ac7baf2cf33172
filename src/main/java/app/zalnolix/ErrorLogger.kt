/*
 * Logs a failed request, then still counts it so the completion counter can reach its total.
 */
package app.zalnolix

import android.util.Log

class ErrorLogger(
    private val onComplete: CompletionCounter,
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Log.e("e", error.toString(), error).also { onComplete() }
    }

}

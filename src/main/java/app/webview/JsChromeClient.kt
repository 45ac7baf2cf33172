/*
 * Routes WebView console output to MelsadexLog and answers every JavaScript dialog itself, so the
 * WebView never shows one. Alerts are confirmed, while confirm and prompt dialogs are cancelled.
 * Each handler returns true to mark the event as handled.
 */
package app.webview

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import tv.melsadex.sdk.utils.logger.MelsadexLog

class JsChromeClient : WebChromeClient() {
    val logEnabled = true

    /**
     * Returning true marks every console message as handled, so it goes only to MelsadexLog and not
     * to the WebView's default console output.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (!logEnabled) return true

        // Every level gets the same prefix, including plain logs and debug output.
        val string = "Unhandled javascript execution error: " +
                consoleMessage.message() + " --- from line " +
                consoleMessage.lineNumber() + " of js"
        // Both LOG and TIP map to info, and any level not listed falls back to debug.
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.DEBUG -> MelsadexLog.d("ChromeClient", string)
            ConsoleMessage.MessageLevel.ERROR -> MelsadexLog.e("ChromeClient", string)
            ConsoleMessage.MessageLevel.LOG -> MelsadexLog.i("ChromeClient", string)
            ConsoleMessage.MessageLevel.TIP -> MelsadexLog.i("ChromeClient", string)
            ConsoleMessage.MessageLevel.WARNING -> MelsadexLog.w("ChromeClient", string)
            else -> MelsadexLog.d("ChromeClient", string)
        }

        return true
    }

    override fun onJsAlert(
        view: WebView, url: String,
        message: String, result: JsResult
    ): Boolean {
        // The alert is dismissed at once, so the page continues as if the user pressed OK.
        result.confirm()
        return true
    }

    override fun onJsConfirm(
        view: WebView, url: String,
        message: String, result: JsResult
    ): Boolean {
        // Cancelling makes the page's confirm() see a negative answer.
        result.cancel()
        return true
    }

    override fun onJsPrompt(
        view: WebView, url: String,
        message: String, defaultValue: String, result: JsPromptResult
    ): Boolean {
        // Cancelling makes the page's prompt() receive no value, and defaultValue is ignored.
        result.cancel()
        return true
    }
}

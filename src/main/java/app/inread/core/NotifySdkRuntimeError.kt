/*
 * Turns an SdkError into a notifySDKRuntimeError script call for the core, mapping the error code
 * and escaping the message.
 */
package app.inread.core

import app.jsengine.JsEscaper
import melsadex.error.SdkError
import tv.melsadex.sdk.core.AdCore

/**
 * 向 JS 端通知 SDK 运行时错误：
 * `notifySDKRuntimeError({ id : N, message : '...', componentId : M  })`
 */
internal class NotifySdkRuntimeError(
    private val core: AdCore,
    private val error: SdkError,
) {
    operator fun invoke() {
        // Codes 1 to 6 become 100 to 105 and 7 becomes 900, so code 3 gives 102; any other code
        // throws NullPointerException.
        val internalId = when (error.code) {
            1 -> 100
            2 -> 101
            3 -> 102
            4 -> 103
            5 -> 104
            6 -> 105
            7 -> 900
            else -> throw NullPointerException()
        }
        // The message is escaped because the script wraps it in single quotes.
        val safeMessage = JsEscaper.escapeJs(error.message)
        core.h.c(
            AdCore.c(
                "notifySDKRuntimeError({ id : $internalId, message : '$safeMessage', componentId : ${error.componentId}  })",
            ),
        )
    }
}

// Stand-in for the in-read video ad SDK's log facade (not served by any registry): writes to the
// Android log.
package tv.melsadex.sdk.utils.logger

import android.util.Log

object MelsadexLog {
    @JvmStatic @JvmOverloads fun v(tag: String, message: String, t: Throwable? = null) { Log.v(tag, message, t) }
    @JvmStatic @JvmOverloads fun d(tag: String, message: String, t: Throwable? = null) { Log.d(tag, message, t) }
    @JvmStatic @JvmOverloads fun i(tag: String, message: String, t: Throwable? = null) { Log.i(tag, message, t) }
    @JvmStatic @JvmOverloads fun w(tag: String, message: String, t: Throwable? = null) { Log.w(tag, message, t) }
    @JvmStatic @JvmOverloads fun e(tag: String, message: String, t: Throwable? = null) { Log.e(tag, message, t) }
}

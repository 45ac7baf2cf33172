// Stand-in for the in-read video ad SDK's remote error logger (not served by any registry): the SDK
// creates its logger when it starts serving ads, which it never does here, so there is no instance
// and nothing is reported.
package tv.melsadex.sdk.utils.sumologger

class SumoLogger private constructor() {
    fun c(tag: String, message: String, level: Int, t: Throwable?) = Unit
    fun d(tag: String, message: String, t: Throwable?) = Unit
    fun logError(tag: String, message: String, t: Throwable?) = Unit
    fun sendError(tag: String, message: String, t: Throwable?) = Unit

    companion object f {
        @JvmStatic
        fun getLatestInstance(): SumoLogger? = null

        val latestInstance: SumoLogger?
            @JvmName("latestInstance") get() = getLatestInstance()
    }
}

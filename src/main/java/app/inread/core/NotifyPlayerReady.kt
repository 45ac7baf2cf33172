package app.inread.core

import tv.melsadex.sdk.core.AdCore

/** 把 notifyPlayerReady() 调用交给 core 执行 */
internal class NotifyPlayerReady(private val core: AdCore) {
    /**
     * The call text takes no arguments, so nothing in it needs escaping.
     */
    operator fun invoke() { core.h.c(AdCore.c("notifyPlayerReady()")) }
}

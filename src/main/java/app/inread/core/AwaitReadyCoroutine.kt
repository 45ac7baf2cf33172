package app.inread.core

import tv.melsadex.sdk.core.AdCore

/** AdCore.awaitReady 使用的 suspend 包装：挂起直到 core 就绪 */
internal class AwaitReadyCoroutine(private val core: AdCore) {
    /**
     * Suspends the calling coroutine for as long as core.o.J() suspends.
     */
    suspend operator fun invoke() {
        core.o.J()
    }
}

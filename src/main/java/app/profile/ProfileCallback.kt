package app.profile

import app.logging.AppLogger
import ui.base.BaseActivity

/**
 * Callback shared by two call sites: kind 0 marks the profile view model as saving,
 * any other kind logs an interstitial loading error of the launch screen.
 */
class ProfileCallback(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Kind 0 needs target to be a ProfileEditionViewModel. Any other kind needs a BaseActivity
     * target and a Throwable argument, or the casts throw.
     */
    override fun invoke(p1: Any?) {
        if (kind == 0) {
            val vm = target as ProfileEditionViewModel
            val savingState = vm.savingState
            // mark saving=true
            val state = savingState
            // The swap only succeeds if the value is still the one just read, otherwise it
            // retries.
            while (true) {
                val v = state.value
                if (state.compareAndSet(v, true)) break
            }
        } else {
            // log the error and let the activity go on
            AppLogger.error("[LaunchActivity] Error while loading interstitial", p1 as Throwable)
            (target as BaseActivity).onInterstitialClosed()
        }
    }

}

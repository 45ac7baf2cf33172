package app.callbacks

import activity.BaseActivity
import com.ogury.ed.internal.oc_2

/**
 * Mode 0 releases, mode 1 performs back handling, and any other mode passes target to oc_2.a.
 */
class ReleaseRunnable(@JvmField val target: Any, @JvmField val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as androidx.media3.session.j_2).release()
            1 -> {
                val host = target as BaseActivity
                // Known framework failures during back handling are ignored
                try {
                    BaseActivity.`access$onBackPressed$s1027565324`(host)
                } catch (e: IllegalStateException) {
                    // Only this exact message is ignored; any other IllegalStateException
                    // propagates.
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    // Only this exact message is ignored; any other NullPointerException
                    // propagates.
                    if (e.message !=
                        "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                    ) {
                        throw e
                    }
                }
            }
            else -> oc_2.a(target as AdPayload)
        }
    }
}

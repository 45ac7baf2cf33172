/*
 * Handles a click according to kind. Kind 0 calls the RubricListItem's onClick if it is set. Kind
 * 1 passes the target and the view to e_2.c. Any other value reloads the BrowserActivity's q. A
 * target that does not match its kind fails the cast.
 */
package app.reader.list

import items.RubricListItem
import android.view.View
import tv.melsadex.sdk.utils.browser.BrowserActivity

/**
 * Click listener whose action depends on [kind].
 */
class ClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            K_FEED -> (target as RubricListItem).onClick?.invoke()

            K_CNCL -> {
                io.didomi.sdk.e_2.c(target as io.didomi.sdk.e_2, v)
            }

            else -> {
                target as BrowserActivity
                target.q!!.reload()
            }
        }
    }

    private companion object {
        const val K_FEED = 0
        const val K_CNCL = 1
    }
}

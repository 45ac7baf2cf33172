/*
 * Routes one click callback to several unrelated screens. The constructor's type code picks how
 * owner is cast and what runs, so owner and type must match. A wrong pairing throws
 * ClassCastException at click time, not at construction.
 */
package app.chat2

import android.content.Intent
import android.view.View
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import io.didomi.sdk.C0_2
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment
import tv.melsadex.sdk.utils.browser.BrowserActivity

// Shared click listener; type selects the action run on owner.
class ActivityClickListener(val owner: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View): Unit {
        when (type) {
            0 -> {
                val target = owner as ChatAIActivity
                target.hideKeyboard()
            }
            1 -> {
                // The owner is any zero-argument function. It is called for its side effect, and
                // its result is dropped.
                val target = owner as Function0<*>
                target()
            }
            2 -> {
                val target = owner as C0_2
                // Passes both the owner and the clicked view to a static helper on C0_2.
                C0_2.e(target, view)
            }
            3 -> {
                val target = owner as PLYSubscriptionsFragment
                PLYSubscriptionsFragment.h(target, view)
            }
            4 -> {
                val target = owner as BrowserActivity
                // goBack runs only when canGoBack returns true. A null q throws
                // NullPointerException on the first !!.
                if (target.q!!.canGoBack()) target.q!!.goBack()
            }
            else -> {
                // This branch catches every type other than 0–4. An unexpected code therefore
                // lands here and needs an AudioPlayerView owner.
                val target = owner as AudioPlayerView
                val context = target.context
                // Starts the queue screen using the player view's own context.
                context.startActivity(Intent(target.context, IAudioQueueActivity::class.java))
            }
        }
    }
}

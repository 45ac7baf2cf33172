/*
 * Handles a click in one of two ways chosen by kind; holder and item must have the types that kind
 * needs, or the casts throw. Kind 0 opens the podcast more-menu anchored on the clicked view and
 * passes its choices to PodcastMenuClickListener. Any other kind sends a call through the holder's
 * ad core first, then hides the end screen.
 */
package app.audio.holders

import ad.renderer.EndscreenView
import ad.renderer.FixedTimeline
import android.view.View
import android.widget.PopupMenu
import app.util5.Utils
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R
import tv.melsadex.sdk.core.AdCore

class ActionClickListener(
    val kind: Int,
    val holder: Any,
    val item: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val popup = PopupMenu(v.context, v)
                popup.menuInflater.inflate(R.menu.podcast_more_menu, popup.menu)
                val ret = item as AudioEntity
                val b = holder as PodcastViewHolder
                popup.setOnMenuItemClickListener(
                    PodcastMenuClickListener(b, ret)
                )
                popup.show()
            }
            else -> {
                val b = holder as FixedTimeline
                val ret = item as EndscreenView
                (b.items as AdCore).h
                    .c(AdCore.c("notifyPlayerRestartIntent()"))
                // Hiding is skipped when the end screen is already GONE; otherwise it is posted to
                // the main thread.
                if (ret.getVisibility() != View.GONE) {
                    Utils.launchOnMainThread {
                        ret.hide()
                    }
                }
            }
        }
    }
}

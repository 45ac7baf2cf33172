/*
 * A single click listener shared by several screens. The type code picks the action and decides
 * how target is cast, so each code must be paired with the matching target class or the cast
 * throws. Any code other than 0 to 4 falls through to audio playback.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.widget.Toast
import app.model.ArticleItem
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity
import io.didomi.sdk.C0_2
import io.didomi.sdk.D2_2
import io.didomi.sdk.R6_2
import tv.melsadex.sdk.utils.browser.BrowserActivity

class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0 -> {
                (target as LocalDataActivity).finish()
            }
            // Does nothing when the item has no action.
            1 -> {
                (target as ArticleItem).action?.invoke()
            }
            2 -> {
                // Types 2 and 3 forward the clicked view to static helpers on the target's class.
                C0_2.f(target as C0_2, view)
            }
            3 -> {
                R6_2.e(target as D2_2, view)
            }
            4 -> {
                val activity = target as BrowserActivity
                val data = activity.q
                when {
                    // A missing url and one rejected by Patterns.WEB_URL both show the same short
                    // toast.
                    data?.url == null -> {
                        Toast.makeText(activity.applicationContext, activity.getString(2132083826), Toast.LENGTH_SHORT).show()
                    }
                    Patterns.WEB_URL.matcher(activity.q!!.url).matches() -> {
                        // Only urls that match the pattern are opened, as an ACTION_VIEW intent
                        // that the system resolves.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.q!!.url)))
                    }
                    else -> {
                        Toast.makeText(activity.applicationContext, activity.getString(2132083826), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                AudioPlayerView.playCurrentAudio(target as AudioPlayerView)
            }
        }
    }
}

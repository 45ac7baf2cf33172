/*
 * Dispatches a view click by the integer kind given at construction, casting the untyped target
 * and argument to match. Kind 0 opens the podcast options popup, kind 1 hands an article to a
 * selection handler, and any other value toggles playback on an audio player view.
 */
package app.audio.holders

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.midezo.kmm.logic.audio.AudioEntity
import com.evdarix.onereader.data.article.IArticle
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import reader.ui.ArticleSelectedHandler

class ClickActionListener(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = target as PodcastSectionHolder.PodcastAdapter.PodcastViewHolder
                val popup = PopupMenu(holder.context, holder.binding.options)
                popup.menuInflater.inflate(R.menu.popup_podcast, popup.menu)
                // Menu taps go to AudioMenuItemListener's menu-click path, which runs the holder's
                // add-next or add-last action for this entity.
                popup.setOnMenuItemClickListener(AudioMenuItemListener(holder, argument as AudioEntity))
                popup.show()
            }

            1 -> (target as ArticleSelectedHandler).invoke(argument as IArticle)
            else -> AudioPlayerView.togglePlayback(target as AudioPlayerView, argument as IAudioEntity)
        }
    }
}

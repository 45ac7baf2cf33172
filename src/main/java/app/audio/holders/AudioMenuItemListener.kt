/*
 * Adapts two click interfaces to one object that holds an untyped target and argument, and each
 * callback casts them to the types it needs. As a navigation-bar listener, the target is a
 * MenuCallback that is asked first, and navigation runs only when it returns true. As a popup-menu
 * listener, the target is a podcast view holder and the argument is the audio entity the chosen
 * option acts on.
 */
package app.audio.holders

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.nav.NavigationController
import app.navigation.onNavDestinationSelected
import app.search.MenuCallback
import app.ui.navbar.NavigationBarWidget
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R

class AudioMenuItemListener(
    val target: Any,
    val argument: Any,
) : PopupMenu.OnMenuItemClickListener, NavigationBarWidget.ItemSelectionListener {

    override fun onItemSelected(item: MenuItem): Boolean =
        if ((target as MenuCallback).invoke(item) as Boolean) {
            onNavDestinationSelected(item, argument as NavigationController)
        } else {
            false
        }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val audioEntity = argument as AudioEntity
        val holder = target as PodcastSectionHolder.PodcastAdapter.PodcastViewHolder
        // Item ids other than add_next and add_last return false, so the click stays unhandled.
        return when (item.itemId) {
            R.id.add_next -> {
                holder.onPodcastOptionNextClicked(audioEntity)
                true
            }
            R.id.add_last -> {
                holder.onPodcastOptionLastClicked(audioEntity)
                true
            }
            else -> false
        }
    }
}

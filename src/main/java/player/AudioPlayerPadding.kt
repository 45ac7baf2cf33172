package player

import android.app.Activity
import com.evdarix.onereader.audio.ORAudioPlayerInteractor

/**
 * Keeps the host's audio player clear of the article's bottom bar: a host that shows the player
 * gets the bar's height as the player content's bottom padding; other hosts have nothing to move.
 */
fun Activity.applyAudioPlayerContentBottomPadding(bottomPadding: Int) {
    val host = this as? ORAudioPlayerInteractor ?: return
    host.applyAudioPlayerContentBottomPadding(bottomPadding)
}

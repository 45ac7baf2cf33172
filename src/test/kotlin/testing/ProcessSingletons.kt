package testing

import advertising.AdManager
import analytics.TrackerManager
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import iaudio.IAudio
import iaudio.player.AudioCache
import mediacache.MediaCache

/**
 * Robolectric keeps static state between the tests of one JVM, and each test starts the
 * application anew: a test that starts it clears, after it, the process singletons that the
 * application's onCreate sets, so the next start installs them again instead of stopping at the
 * IAudio guard.
 */
fun resetProcessSingletons() {
    IAudio.instance = null
    AudioCache.instance = null
    MediaCache.instance = null
    SharedPlayerViewModel.instance = null
    AdManager.providers.clear()
    TrackerManager.trackers.clear()
}

package testing

import advertising.AdManager
import analytics.TrackerManager
import app.ui3.AppViewModelFactories
import app.ui3.AppViewModelFactory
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
    // The shared view model factory keeps each view model for the process; a cached one would
    // hold the clients of the application that created it.
    (AppViewModelFactory::class.java.getDeclaredField("viewModels").apply { isAccessible = true }
        .get(AppViewModelFactories.factory) as MutableList<*>).clear()
}

package testing

import advertising.AdManager
import analytics.TrackerManager
import fr.priralin.kmm.core.storage.CacheStorage
import fr.priralin.kmm.core.storage.PreferenceStorage
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import iaudio.IAudio
import iaudio.player.AudioCache
import iaudio.player.PlayerManager
import mediacache.MediaCache
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric keeps static state between the tests of one JVM, and each test starts the
 * application anew: a test that starts it clears, after it, the process singletons that the
 * application's onCreate sets, so the next start installs them again instead of stopping at the
 * IAudio guard.
 */
fun resetProcessSingletons() {
    closeActivities()
    // The one player and its session controller, which a played audio builds (released while IAudio still
    // logs its last events).
    PlayerManager.exoPlayer?.release()
    PlayerManager.exoPlayer = null
    quitFrameReleaseThread()
    PlayerManager.mediaController = null
    IAudio.instance = null
    AudioCache.instance = null
    MediaCache.instance = null
    SharedPlayerViewModel.instance = null
    AdManager.providers.clear()
    TrackerManager.trackers.clear()
    // The application's onCreate makes the shared profile view model on its own clients.
    clearSharedViewModels()
    clearContentCache()
    clearPreferenceStorage()
}

/**
 * Robolectric leaves alive the activities a test builds: an answer still on its way when the test
 * ends would reach their screens (a list's layout pass) in the next test, even while Robolectric
 * starts it. Each one still alive is closed as Android closes it, which ends its screens' and view
 * models' work.
 */
fun closeActivities() {
    val monitor = ActivityLifecycleMonitorRegistry.getInstance()
    Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }.forEach {
        ReflectionHelpers.getField<ActivityController<*>>(Shadow.extract<ShadowActivity>(it), "controller").close()
    }
}

/**
 * A played episode starts media3's frame-release thread, whose own Choreographer outlives the player.
 * Robolectric gives a paused frame clock's next frame to the first Choreographer that asked for frames,
 * so while that one is there, the main thread's frames never come to a later test that pauses them: it
 * stops asking for frames, and its thread ends.
 */
fun quitFrameReleaseThread() {
    Thread.getAllStackTraces().keys.filterIsInstance<android.os.HandlerThread>()
        .filter { it.name == "ExoPlayer:FrameReleaseChoreographer" && it.isAlive }
        .forEach { thread ->
            android.os.Handler(thread.looper).post {
                val receiver = ReflectionHelpers.getField<Any>(android.view.Choreographer.getInstance(), "mDisplayEventReceiver")
                ReflectionHelpers.callInstanceMethod<Unit>(receiver, "dispose")
                thread.quit()
            }
            thread.join(1_000)
        }
}

/**
 * The preference storage's preferences are set once for the whole process (the first test's
 * application's): what a test stored there (a session, saved cities) goes with that test.
 */
fun clearPreferenceStorage() {
    if (PreferenceStorage.Factory.isSet()) PreferenceStorage.Factory.sharedPreferences.edit().clear().commit()
}

/**
 * The content cache's folder is set once for the whole process: the answers cached there (with the
 * address of the test's own server in them) go with the test that fetched them.
 */
fun clearContentCache() {
    if (CacheStorage.Factory.isSet()) CacheStorage.Factory.storageDir.listFiles()?.forEach { it.delete() }
}

/**
 * The app's shared view model factory keeps each view model it makes for the whole process, with
 * the application of the test that made it: a test of the screens that share them starts with none.
 */
fun clearSharedViewModels() {
    val field = app.ui3.AppViewModelFactory::class.java.getDeclaredField("viewModels").apply { isAccessible = true }
    (field.get(app.ui3.AppViewModelFactories.factory) as MutableList<*>).clear()
    // The second shared factory, whose view models (the article page's profile) outlive the test too.
    val factory = fr.torrolix.midezo.clone.utils.AndroidViewModelUtils.factory
    (factory.javaClass.getDeclaredField("viewModels").apply { isAccessible = true }.get(factory) as MutableList<*>).clear()
}

/** Idles the main looper until [done] holds, for at most twenty seconds (IO work runs on other threads). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Lets the main looper's clock run on, 50 ms a step, until [condition] holds, for at most twenty
 * seconds: for screens whose work is posted with a delay.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

package iaudio

import android.app.Activity
import app.logging.AppLogger
import audiotracking.AudioTrackerListener
import jalleno.FlowSource

/**
 * The audio module's configuration: its logger, tracking listener, car media source and the
 * handler of urls clicked in the player. One instance per process, installed by the application.
 */
class IAudio internal constructor(
    val logger: AppLogger,
    val trackerListener: AudioTrackerListener,
    internal val carMediaSource: FlowSource,
    val urlHandler: (Activity, String) -> Unit,
) {
    companion object {
        @Volatile
        @JvmStatic
        var instance: IAudio? = null

        /**
         * The installed instance's logger; throws while IAudio is not installed.
         */
        @JvmStatic
        fun logger(): AppLogger = checkNotNull(instance) { "IAudio not initialized" }.logger
    }
}

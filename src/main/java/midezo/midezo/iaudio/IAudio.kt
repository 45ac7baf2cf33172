package midezo.midezo.iaudio

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import midezo.midezo.iaudio.core.cache.CacheManager
import midezo.midezo.iaudio.core.car.CarMediaSource
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.core.error.IAudioError
import midezo.midezo.iaudio.core.log.DefaultLogger
import midezo.midezo.iaudio.core.log.IAudioLogger
import midezo.midezo.iaudio.logic.player.FileCacheManager
import midezo.midezo.iaudio.ui.SharedPlayerViewModel

/**
 * Performs all necessary initialization with the specified configuration parameters.
 *
 * @property logger Configurable logger for logging purposes.
 * @property carMediaSource Media source for car integration.
 * @property onUrlClick Handler triggered when a url is clicked.
 */
class IAudio private constructor(
    private val logger: IAudioLogger,
    internal val carMediaSource: CarMediaSource?,
    private val onUrlClick: (Activity, String) -> Unit
) {
    companion object {
        /**
         * A write from one thread is visible to every thread that reads instance.
         */
        @Volatile
        private var instance: IAudio? = null

        internal fun getLogger(): IAudioLogger = loggerLazy.value

        /**
         * Looked up by reflection on first use and then cached. A missing class or method, or a
         * wrong return type, throws at that first call. It does not use the logger passed to
         * initialize.
         */
        private val loggerLazy = lazy {
            Class.forName("com.example.LoggerProviderKt")
                .getMethod("getDefaultLogger")
                .invoke(null) as IAudioLogger
        }

        /**
         * Resolved the same way, and independent of the carMediaSource passed to initialize.
         */
        private val carMediaSourceLazy = lazy {
            Class.forName("com.example.HiltCarMediaSourceKt")
                .getMethod("getMediaSourceFromHilt")
                .invoke(null) as CarMediaSource
        }

        internal fun getCarMediaSource(): CarMediaSource = carMediaSourceLazy.value

        /**
         * Initializes the IAudio instance with optional configuration.
         *
         * @param applicationContext Android application context.
         * @param carMediaSource Optional media source for car integration.
         * @param onUrlClick Optional click callback for URL handling in notifications.
         * @param logger Optional logger instance. Defaults to `DefaultLogger`.
         * @throws IllegalStateException If already initialized.
         */
        @JvmStatic
        fun initialize(
            applicationContext: Context,
            carMediaSource: CarMediaSource? = null,
            onUrlClick: (Activity, String) -> Unit = { _, _ ->  },
            logger: IAudioLogger = DefaultLogger()
        ): IAudio {
            // A second call throws even with different arguments, so the first configuration
            // always stays in effect.
            if (instance != null) {
                throw IllegalStateException("IAudio already initialized")
            }

            // instance is set before the three initializers run. If one of them throws, later
            // initialize calls still fail as already initialized.
            instance = IAudio(
                logger = logger,
                carMediaSource = carMediaSource,
                onUrlClick = onUrlClick
            )

            FileCacheManager.initialize(applicationContext)
            CacheManager.initialize(applicationContext)
            SharedPlayerViewModel.initialize(applicationContext)

            // instance is never cleared, so this is the value just assigned.
            return instance!!
        }

        /**
         * Adds the given audio to be played next in the queue.
         */
        fun addNext(audio: IAudioEntity) {
            // Relies on SharedPlayerViewModel having been set up by initialize.
            SharedPlayerViewModel.get()
                .addNextInQueue(audio = audio)
        }

        /**
         * Adds the given audio to the end of the queue.
         */
        fun addToEnd(audio: IAudioEntity) {
            SharedPlayerViewModel.get()
                .addEndOfQueue(audio = audio)
        }

        /**
         * Immediately begins playing the given audio.
         */
        fun startNow(audio: IAudioEntity) {
            SharedPlayerViewModel.get().playAudio(audio = audio)
        }

        /**
         * Clears the local audio cache.
         */
        fun clearCache() {
            FileCacheManager.clearCache()
        }

        /**
         * Observes the current audio being played.
         */
        fun listenToCurrentAudio(): StateFlow<IAudioEntity?> {
            return SharedPlayerViewModel.get().currentAudio
        }

        /**
         * Checks whether the given [audio] is currently being played.
         */
        fun isPlaying(audio: IAudioEntity): Boolean {
            return SharedPlayerViewModel.get().isPlaying(audio)
        }

        /**
         * Internal dispatcher that invokes the configured [onUrlClick] callback.
         * This method is not part of the public API and should not be called directly.
         *
         * @param activity The Activity that originated the click.
         * @param url The clicked URL.
         */
        internal fun dispatchUrlClick(activity: Activity, url: String) {
            // Throws only before initialize. Afterwards the default no-op callback keeps the
            // lambda non-null.
            instance?.onUrlClick?.invoke(activity, url)
                ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        }
    }
}

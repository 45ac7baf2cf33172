package app.callbacks

import androidx.media3.common.PlaybackException
import com.batch.android.Batch
import com.batch.android.Config
import media.PlayerApi
import mediautil.Listeners
import okhttp3.Call
import okhttp3.EventListener
import playerstate.PlaybackStatus

/**
 * Mode 0 expects source to be a PlaybackException; any other mode expects a PlaybackStatus.
 */
class ConfigEventAdapter(@JvmField val source: Any, @JvmField val mode: Int) : Listeners.Event,
    androidx.media3.session.w_2.e_2, EventListener.Factory, com.batch.android.z0.a_2 {

    override fun invoke(listener: Any?) {
        val callback = listener as PlayerApi.Listener
        when (mode) {
            0 -> callback.onPlayerError(source as PlaybackException)
            else -> {
                val status = source as PlaybackStatus
                callback.onLoadingChanged(status.isLoading)
                // Both callbacks receive the same value, so a listener overriding either one is
                // notified.
                callback.onIsLoadingChanged(status.isLoading)
            }
        }
    }

    override fun f(
        session: androidx.media3.session.r_2,
        controller: androidx.media3.session.q.c_2,
        sequence: Int,
    ): Any? =
        androidx.media3.session.w_2.K1(
            session, controller, sequence,
            source as androidx.media3.session.w_2.e_2, ResultSender(controller, sequence)
        )

    override fun a(config: com.batch.android.z0.e_2): com.batch.android.z0.e_2 =
        Batch.p(source as Config, config)

    /**
     * Every call receives the same EventListener instance.
     */
    override fun create(call: Call): EventListener = source as EventListener
}

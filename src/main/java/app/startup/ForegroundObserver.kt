package app.startup

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.car.app.connection.CarConnection
import carstate.CarCallback
import jalleno.LiveStateHolder

internal class ForegroundObserver(
    private val foregroundHandler: (Context) -> Unit,
    private val app: MainApplication,
    private val goneToBackground: (Context) -> Unit,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start, before the one-time connection setup below.
        foregroundHandler.invoke(app)

        // The connection source is created and observed only once per process
        if (LiveStateHolder.liveValue == null) {
            // The library picks the automotive or the phone source from FEATURE_AUTOMOTIVE.
            val liveSource = CarConnection(app).type
            // Stored before observing, so a later onStart sees a non-null value and skips setup.
            LiveStateHolder.liveValue = liveSource

            val adapter = CarCallback()

            val observer = LiveStateHolder.ObserverAdapter(adapter)
            liveSource.observe(owner, observer)
        }
    }

    /**
     * Runs on every stop. It has no matching teardown of the connection source.
     */
    override fun onStop(owner: LifecycleOwner) {
        goneToBackground.invoke(app)
    }
}

package app.startup

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import carconnection.CarLiveSource
import carconnection.PhoneLiveSource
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
            val liveSource =
                if (app.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                    CarLiveSource()
                } else {
                    PhoneLiveSource(app)
                }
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

package lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates whose observer lives as long as the lifecycle owner that holds the property.
 */
object LifecycleDelegate {

    /**
     * Watches the app going to the foreground and to the background: the observer is registered
     * with the process lifecycle when the holder is built, and removed when the holder is destroyed.
     */
    class ForegroundBackground(
        private val onForeground: () -> Unit,
        private val onBackground: () -> Unit
    ) {
        operator fun provideDelegate(
            thisRef: LifecycleOwner,
            property: KProperty<*>
        ): ReadOnlyProperty<LifecycleOwner, ForegroundBackgroundLifecycleObserver> {
            val observer = ForegroundBackgroundLifecycleObserver(onForeground, onBackground)
            val processLifecycle = ProcessLifecycleOwner.get().lifecycle
            processLifecycle.addObserver(observer)
            thisRef.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    processLifecycle.removeObserver(observer)
                }
            })
            return ReadOnlyProperty { _, _ -> observer }
        }
    }
}

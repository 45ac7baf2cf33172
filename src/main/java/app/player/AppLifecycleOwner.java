/*
 * Exposes the lifecycle stored in ProcessLifecycleHolder through the LifecycleOwner interface.
 */
package app.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleOwner implements LifecycleOwner {
    @Override
    public final Lifecycle getLifecycle() {
        return ProcessLifecycleHolder.lifecycle;
    }
}

/*
 * Static initializer that runs once, when this class is first loaded. It creates the Android
 * component implementation only on a runtime whose android.os.Looper reports a non-null main
 * looper; otherwise the lookup failures are swallowed and nothing is created.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class EventBusInitializer {
    // The Android implementation is only instantiated when a main looper is available
    static {
        try {
            // Looper is reached by reflection, so this class still loads on a plain JVM where
            // Looper does not exist.
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                try {
                    EventBusInitializer implementation = (EventBusInitializer) AndroidComponentsImpl.class.getConstructor().newInstance();
                } catch (Throwable ignored) {
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }
    }
}

package mlkit.vision.common;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.concurrent.Callable;

/**
 * Does nothing and returns null; submitted when a detector is created so its model gets preloaded.
 */
public final class NullResultCallable implements Callable
{
    /**
     * Stateless, so one shared instance serves every preload.
     */
    public static final NullResultCallable INSTANCE;

    @Override
    public final Object call() {
        GmsLogger logger = MobileVisionBase.LOGGER;
        return null;
    }

    static {
        INSTANCE = new NullResultCallable();
    }
}

/*
 * Logs preload failures from a detector's first task as errors through the MobileVisionBase
 * logger. It holds no state, so one shared INSTANCE is reused.
 */
package mlkit.vision.common;

import com.google.android.gms.tasks.OnFailureListener;

public final class PreloadFailureListener implements OnFailureListener
{
    public static final PreloadFailureListener INSTANCE;

    @Override
    public final void onFailure(Exception e) {
        MobileVisionBase.LOGGER.e("MobileVisionBase", "Error preloading model resource", e);
    }

    static {
        PreloadFailureListener preloadFailureListener = new PreloadFailureListener();
        INSTANCE = preloadFailureListener;
    }
}

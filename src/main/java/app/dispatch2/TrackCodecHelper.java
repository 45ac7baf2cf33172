package app.dispatch2;

import android.media.metrics.TrackChangeEvent;

/**
 * Forwards a codec name unchanged onto a platform track-change event builder.
 */
public final class TrackCodecHelper {
    public static void setCodec(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }
}

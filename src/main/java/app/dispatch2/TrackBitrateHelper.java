package app.dispatch2;

import android.media.metrics.TrackChangeEvent;

/**
 * Forwards a bitrate value unchanged onto a platform track-change event builder.
 */
public final class TrackBitrateHelper {
    public static void setBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }
}

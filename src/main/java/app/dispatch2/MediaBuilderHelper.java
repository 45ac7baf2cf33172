/*
 * Static one-call wrappers on platform builders: they add HLG to a capabilities builder's
 * supported HDR types, mark a job as expedited, and set a track-change event's container MIME
 * type.
 */
package app.dispatch2;

import android.app.job.JobInfo;
import android.media.ApplicationMediaCapabilities;
import android.media.metrics.TrackChangeEvent;

public final class MediaBuilderHelper {
    public static ApplicationMediaCapabilities.Builder addHlgHdrType(ApplicationMediaCapabilities.Builder builder) {
        // Returns whatever the platform call returns, which allows chaining.
        return builder.addSupportedHdrType("android.media.feature.hdr.hlg");
    }

    public static void markExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void setContainerMime(TrackChangeEvent.Builder builder, String mime) {
        builder.setContainerMimeType(mime);
    }
}

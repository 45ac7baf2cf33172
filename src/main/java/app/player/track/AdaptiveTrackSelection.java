/*
 * Track selection over a group that keeps an evaluator and, through a static helper, feeds
 * bandwidth samples into per-track builders. BaseTrackSelection does the format ordering; this
 * constructor logs a warning when the retain duration is below the quality-increase duration and
 * passes the bandwidth listener to g_2.l.
 */
package app.player.track;

import android.util.Log;

import java.util.ArrayList;

import app.player.evaluation.Evaluator;
import app.player.source.TrackGroup;

public final class AdaptiveTrackSelection extends BaseTrackSelection {

    public static final class TrackSelectionDefaults {
    }

    /**
     * Pair of longs compared by value in both fields.
     */
    public static final class BandwidthSample {
        public final long durationMs;
        public final long bytes;

        public BandwidthSample(long duration, long bytes) {
            this.durationMs = duration;
            this.bytes = bytes;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BandwidthSample)) {
                return false;
            }
            final BandwidthSample o = (BandwidthSample) obj;
            return durationMs == o.durationMs && bytes == o.bytes;
        }

        @Override
        public final int hashCode() {
            // Each long is truncated to int before mixing; for (2, 3) the hash is 2 * 31 + 3 = 65.
            // Equal samples hash alike.
            return (int) durationMs * 31 + (int) bytes;
        }
    }

    public final Evaluator evaluator;

    public AdaptiveTrackSelection(TrackGroup group, int[] indices, int trackType, Evaluator evaluator, long minDurationForQualityIncreaseMs, long minDurationToRetainAfterDiscardMs, com.google.common.collect.g_2 bandwidthListener) {
        super(group, indices);
        if (minDurationToRetainAfterDiscardMs < minDurationForQualityIncreaseMs) {
            Log.w("AdaptiveTrackSelection", "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs");
        }
        this.evaluator = evaluator;
        com.google.common.collect.g_2.l(bandwidthListener);
    }

    // Adds a sample of (total of all bandwidths, own bandwidth) to every non-null builder
    public static void notifyBandwidthSamples(ArrayList builders, long[] bandwidths) {
        long sum = 0;
        for (int i = 0; i < bandwidths.length; i++) {
            sum += bandwidths[i];
        }
        // builders must have no more entries than bandwidths, since entry i reads bandwidths[i];
        // null entries are skipped. Example: bandwidths {100, 300} give samples (400, 100) and
        // (400, 300).
        for (int i = 0; i < builders.size(); i++) {
            final com.google.common.collect.f_2.a_2 builder = (com.google.common.collect.g_2.a_2) builders.get(i);
            if (builder != null) {
                builder.c(new BandwidthSample(sum, bandwidths[i]));
            }
        }
    }
}

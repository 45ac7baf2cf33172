/*
 * Judges whether frame timestamps arrive at a steady rate. A TimingWindow takes timestamps in
 * order: the first fixes the start, the second fixes the reference delta, and each later delta is
 * marked steady or jittery in a 15-slot ring. A window counts as stable after more than 15 samples
 * with no jittery slot. The outer class keeps two windows and frame counters.
 */
package app.media;

import java.util.Arrays;

public final class FrameTimingTracker {
    public TimingWindow current;
    public long frameCount;
    public boolean isStarted;
    public TimingWindow previous;
    public int validFrameCount;

    public static final class TimingWindow {
        public long deltaSum;
        public int jitterCount;
        /**
         * One flag per recent sample, indexed by sample count modulo 15; jitterCount always equals
         * the number of set flags.
         */
        public final boolean[] jitterFlags = new boolean[15];
        public long lastDelta;
        public long lastTimestamp;
        public long sampleCount;
        public long startTime;
        public long totalDelta;

        public final boolean isStable() {
            return this.sampleCount > 15 && this.jitterCount == 0;
        }

        public final void reset() {
            this.sampleCount = 0;
            this.deltaSum = 0;
            this.totalDelta = 0;
            this.jitterCount = 0;
            Arrays.fill(this.jitterFlags, false);
        }

        public final void addTimestamp(long timestamp) {
            long count = this.sampleCount;
            if (count == 0) {
                this.startTime = timestamp;
            } else if (count == 1) {
                long firstDelta = timestamp - this.startTime;
                this.lastDelta = firstDelta;
                this.totalDelta = firstDelta;
                // deltaSum counts steady deltas rather than adding them, so totalDelta / deltaSum
                // gives the mean steady delta.
                this.deltaSum = 1;
            } else {
                long delta = timestamp - this.lastTimestamp;
                int slot = (int) (count % 15);
                // Deltas within 1 ms of the reference delta count as steady frames
                if (Math.abs(delta - this.lastDelta) <= 1000000) {
                    this.deltaSum++;
                    this.totalDelta += delta;
                    boolean[] flags = this.jitterFlags;
                    if (flags[slot]) {
                        flags[slot] = false;
                        this.jitterCount--;
                    }
                } else {
                    boolean[] flags = this.jitterFlags;
                    if (!flags[slot]) {
                        flags[slot] = true;
                        this.jitterCount++;
                    }
                }
            }
            this.sampleCount++;
            this.lastTimestamp = timestamp;
        }
    }
}

/*
 * Holds a chosen subset of a track group's formats, ordered by descending field h, and maps each
 * sorted position back to that format's index in the group. getRank reads this mapping and indexOf
 * inverts it; equality and the cached hash depend only on group identity and the mapping.
 */
package app.player.track;

import java.util.Arrays;

import app.player.source.TrackGroup;

import app.util.Checks;

public abstract class BaseTrackSelection implements TrackSelection {

    public final TrackGroup group;
    public final int length;
    public final tv.melsadex.android.exoplayer2.j_2[] formats;
    public final int[] rankings;

    public int cachedHashCode;

    public BaseTrackSelection(TrackGroup group, int[] tracks) {
        // At least one track index is required.
        Checks.checkArgument(tracks.length > 0);
        this.group = group;
        length = tracks.length;
        formats = new tv.melsadex.android.exoplayer2.j_2[length];

        for (int i = 0; i < tracks.length; i++) {
            formats[i] = group.formats[tracks[i]];
        }

        Arrays.sort(formats, new BitrateDescendingComparator());

        rankings = new int[length];
        // Example: group formats A(h=100), B(h=300), C(h=200) with tracks {0, 2} sort to [C, A],
        // giving rankings [2, 0].
        for (int i = 0; i < length; i++) {
            // Position of the format in the group, matched by identity, or -1
            int index = -1;
            for (int j = 0; j < group.formats.length; j++) {
                if (formats[i] == group.formats[j]) {
                    index = j;
                    break;
                }
            }
            rankings[i] = index;
        }

        long[] bandwidths = new long[length];
    }

    @Override
    public final TrackGroup getGroup() {
        return group;
    }

    @Override
    public final tv.melsadex.android.exoplayer2.j_2 getFormat(int i) {
        return formats[i];
    }

    @Override
    public final int getRank(int i) {
        return rankings[i];
    }

    @Override
    public final int indexOf(int i) {
        // Linear search; with rankings [2, 0], indexOf(0) is 1 and indexOf(1) is -1.
        for (int index = 0; index < this.length; index++) {
            if (rankings[index] == i) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final BaseTrackSelection other = (BaseTrackSelection) obj;
        return group == other.group && Arrays.equals(rankings, other.rankings);
    }

    @Override
    public final int hashCode() {
        // 0 marks the hash as not yet computed, so a hash that happens to be 0 is recomputed on
        // each call.
        if (cachedHashCode == 0) {
            cachedHashCode = Arrays.hashCode(rankings) + System.identityHashCode(group) * 31;
        }
        return cachedHashCode;
    }

    @Override
    public final int length() {
        return rankings.length;
    }
}

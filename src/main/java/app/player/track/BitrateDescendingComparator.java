/*
 * Orders j_2 formats by field h from highest to lowest, by subtracting the first value from the
 * second.
 */
package app.player.track;

import java.util.Comparator;

public final class BitrateDescendingComparator implements Comparator {

    @Override
    public final int compare(Object o, Object o2) {
        final int first = ((tv.melsadex.android.exoplayer2.j_2) o).h;
        final int second = ((tv.melsadex.android.exoplayer2.j_2) o2).h;
        return second - first;
    }
}

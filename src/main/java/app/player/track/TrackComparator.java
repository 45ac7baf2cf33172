/*
 * Comparator that, for kind 0, orders Integers ascending with -1 first, and otherwise orders
 * samples ascending by index.
 */
package app.player.track;

import java.util.Comparator;

import app.player.stats.SampleWindow;

public final class TrackComparator implements Comparator {

    public final int kind;

    public TrackComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                // -1 sorts before every other value
                final Integer d = (Integer) arg0;
                final Integer num = (Integer) arg1;
                // Example: (-1, 5) gives -1, (5, -1) gives 1, (3, 7) gives 3 - 7 = -4.
                return d == -1 ? num == -1 ? 0 : -1 : num == -1 ? 1 : d - num;
            default:
                final SampleWindow.Sample sample = (SampleWindow.Sample) arg0;
                return sample.index - ((SampleWindow.Sample) arg1).index;
        }
    }
}

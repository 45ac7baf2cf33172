/*
 * Comparator with three modes chosen by kind: Integers ordered by their entry in
 * ScrollToPageTask.ORDER, samples ascending by float value, or files by a fixed-length name
 * prefix.
 */
package app.player.track;

import java.io.File;
import java.util.Comparator;

import app.player.stats.SampleWindow;
import app.storage.FileNaming;

public final class MultiKeyComparator implements Comparator {

    public final int kind;

    public MultiKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                final Integer first = (Integer) arg0;
                final Integer second = (Integer) arg1;

                final int[] order = ScrollToPageTask.ORDER;
                // Each Integer is used as an index into ORDER, so its value must lie within the
                // array's bounds.
                return Integer.compare(order[first], order[second]);

            case 1:
                final SampleWindow.Sample firstSample = (SampleWindow.Sample) arg0;
                final SampleWindow.Sample secondSample = (SampleWindow.Sample) arg1;
                return Float.compare(firstSample.value, secondSample.value);

            default:
                // Compares only the fixed-length prefix of the file names
                final File o = (File) arg0;
                final File o2 = (File) arg1;
                final String name = o.getName();
                final int prefixLength = FileNaming.PREFIX_LENGTH;
                // Names shorter than PREFIX_LENGTH make substring throw; files sharing a prefix
                // compare as equal.
                return name.substring(0, prefixLength).compareTo(o2.getName().substring(0, prefixLength));
        }
    }
}

/*
 * Consumer that moves the PlayerWrapper media item at fromIndex to toIndex, with both indices
 * fixed when the action is created.
 */
package app.callbacks;

import util.Consumer;

public final class TwoIntAction implements Consumer {
    public final int fromIndex;
    public final int toIndex;

    public TwoIntAction(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void accept(Object obj) {
        ((PlayerWrapper) obj).moveMediaItem(fromIndex, toIndex);
    }
}

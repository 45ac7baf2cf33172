/*
 * Consumer that seeks a PlayerWrapper to the media item at the stored index.
 */
package app.callbacks;

import util.Consumer;

public final class IntAction implements Consumer {
    public final int index;

    public IntAction(int index) {
        this.index = index;
    }

    @Override
    public final void accept(Object obj) {
        ((PlayerWrapper) obj).seekToItem(index);
    }
}

/*
 * Reads a dimension from the holder's context resources afresh on each invoke and returns its
 * pixel size as a boxed Integer.
 */
package listeners;

import kotlin.jvm.functions.Function0;

public final class DimensionProvider implements Function0 {
    public final MenuListAdapter.ViewHolder holder;

    public DimensionProvider(MenuListAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final Object invoke() {
        return this.holder.context.getResources().getDimensionPixelSize(2131165414);
    }
}

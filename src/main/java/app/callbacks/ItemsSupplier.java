/*
 * Session task that passes the stored MediaItem, wrapped by g_2.q, to session.u together with 0
 * and the stored position in milliseconds, and returns what u returns.
 */
package app.callbacks;

import androidx.media3.session.r_2;
import androidx.media3.session.w_2;

import media.MediaItem;

public final class ItemsSupplier implements w_2.e_2 {
    /**
     * Holds a single item, despite the plural name.
     */
    public final MediaItem items;
    public final long positionMs;

    public ItemsSupplier(MediaItem items, long positionMs) {
        this.items = items;
        this.positionMs = positionMs;
    }

    @Override
    public final Object f(r_2 session, androidx.media3.session.q.c_2 controller, int i) {
        return session.u(controller, com.google.common.collect.g_2.q(items), 0, positionMs);
    }
}

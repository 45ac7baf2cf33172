/*
 * Holds a ShimmerFrameLayout as the root together with a LinearLayoutCompat. getRoot returns the
 * shimmer layout, the list layout is reached only through its field, and both references are
 * stored unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout;

import core.ItemBinding;

public final class ShimmerListBinding implements ItemBinding {
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @NonNull
    public final LinearLayoutCompat listLayout;

    public ShimmerListBinding(@NonNull ShimmerFrameLayout shimmerLayout, @NonNull LinearLayoutCompat listLayout) {
        this.shimmerLayout = shimmerLayout;
        this.listLayout = listLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return shimmerLayout;
    }
}

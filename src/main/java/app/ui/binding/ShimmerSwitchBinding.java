/*
 * Wraps two layout shapes in one class: variant 0 has a ShimmerFrameLayout as its root and any
 * other value has a ConstraintLayout, with an optional extra view stored beside it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout;

import core.ItemBinding;

public final class ShimmerSwitchBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ViewGroup group;
    @Nullable
    public final View view;

    public ShimmerSwitchBinding(int variant, @Nullable View view, @NonNull ViewGroup group) {
        this.variant = variant;
        this.group = group;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        // group must match the type expected for its variant; otherwise the cast throws
        // ClassCastException when getRoot runs.
        switch (variant) {
            case 0:
                return (ShimmerFrameLayout) group;
            default:
                return (ConstraintLayout) group;
        }
    }
}

/*
 * Wraps two layout shapes in one class: variant 0 has a RecyclerView as its root and any other
 * value has a ConstraintLayout, with an optional extra view beside it.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import core.ItemBinding;

public final class RecyclerSwitchBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ViewGroup group;
    @Nullable
    public final View view;

    public RecyclerSwitchBinding(int variant, @Nullable View view, @NonNull ViewGroup group) {
        this.variant = variant;
        this.group = group;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The cast follows variant, so group must be a RecyclerView when variant is 0 and a
        // ConstraintLayout otherwise, or getRoot throws ClassCastException.
        switch (variant) {
            case 0:
                return (RecyclerView) group;
            default:
                return (ConstraintLayout) group;
        }
    }
}

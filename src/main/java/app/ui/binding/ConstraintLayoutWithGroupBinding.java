/*
 * Holds a ConstraintLayout root together with a nested view group and one more child view, all
 * stored exactly as passed to the constructor; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintLayoutWithGroupBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ViewGroup group;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View view;

    public ConstraintLayoutWithGroupBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewGroup group, @NonNull View view, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.group = group;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Every variant value, including any value other than 0, yields rootLayout, so the root
        // does not depend on which variant was passed in.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

/*
 * Holds a ConstraintLayout root and two child views from a bound layout, with an int variant
 * stored alongside; getRoot returns the root for every variant.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintPairBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final View view;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View view1;

    public ConstraintPairBinding(@NonNull ConstraintLayout rootLayout, @NonNull View view,
                                 @NonNull View view1, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.view = view;
        this.view1 = view1;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Cases 0 and 1 and the default all return rootLayout, so a variant outside 0 and 1 still
        // yields the same root.
        switch (variant) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

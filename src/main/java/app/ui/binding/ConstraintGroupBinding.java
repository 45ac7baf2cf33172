/*
 * Holds a ConstraintLayout root and a second view group from a bound layout, with an int variant
 * stored alongside; getRoot returns the root whatever the variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintGroupBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ViewGroup group;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ConstraintGroupBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewGroup group, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.group = group;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both branches return rootLayout, so variant never changes the root, and group is reached
        // only through its field.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

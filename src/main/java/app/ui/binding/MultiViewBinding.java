/*
 * Holds a ConstraintLayout root, three child views and a tag object from one layout, with a
 * variant int; getRoot returns the root in every case.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class MultiViewBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final Object tag;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View view;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;

    public MultiViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull View view,
                            @NonNull View view1, @NonNull Object tag, @NonNull View view2, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.view = view;
        this.view1 = view1;
        this.tag = tag;
        this.view2 = view2;
    }

    @Override
    @NonNull
    public View getRoot() {
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

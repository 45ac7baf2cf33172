/*
 * Covers two layouts, chosen by constructor. Variant 0 takes any toolbar view and an inner
 * ConstraintLayout, and variant 1 takes a MaterialToolbar and a RecyclerView. Both store a
 * ConstraintLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import core.ItemBinding;

public final class ToolbarRecyclerBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final View toolbar;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Typed as ViewGroup so that it can hold the inner ConstraintLayout in variant 0 as well as
     * the RecyclerView in variant 1.
     */
    @NonNull
    public final ViewGroup recyclerView;

    public ToolbarRecyclerBinding(@NonNull View toolbar, @NonNull ConstraintLayout rootLayout,
                                  @NonNull ConstraintLayout contentLayout) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.recyclerView = contentLayout;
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

    /**
     * The root comes first here but second in the other constructor, so each caller must follow
     * the argument order of the overload it uses.
     */
    public ToolbarRecyclerBinding(@NonNull ConstraintLayout rootLayout,
                                  @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}

/*
 * Holds the views of one facing-pair thumbnail in the page list, which are passed in ready, and
 * returns the constraint root through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

/**
 * A facing pair's thumbnail in the page list (view_page_double): both pages, their numbers and the
 * selection mark.
 */
public final class DoublePageBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView firstImageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final ImageView selected;

    /**
     * Parameters run first image, number text, second image, then selection mark, matching the
     * field order; each is declared non-null.
     */
    public DoublePageBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView firstImageView,
                             @NonNull TextView textView, @NonNull ImageView secondImageView,
                             @NonNull ImageView selected) {
        this.rootLayout = rootLayout;
        this.firstImageView = firstImageView;
        this.textView = textView;
        this.secondImageView = secondImageView;
        this.selected = selected;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returned as a plain View, so code that needs the ConstraintLayout reads rootLayout.
        return rootLayout;
    }
}

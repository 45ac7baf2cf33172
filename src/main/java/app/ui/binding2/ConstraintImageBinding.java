/*
 * Bundles a ConstraintLayout root with one AppCompatImageView, both fixed at construction;
 * getRoot() returns the root so it can be added to a parent.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintImageBinding implements ItemBinding {

    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Typed as AppCompatImageView, so a plain ImageView cannot be passed in.
     */
    @NonNull
    public final AppCompatImageView imageView;

    public ConstraintImageBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

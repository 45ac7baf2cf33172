/*
 * Covers two layouts in one class, chosen by constructor. The first sets variant 0 and stores an
 * error ImageView in view; the second sets variant 1 with a ShapeableImageView and an inner
 * ConstraintLayout. Both share a ConstraintLayout root, which getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import core.ItemBinding;

public final class ShapeImageBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final View view;

    public ShapeImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView imageView,
                             @NonNull TextView textView, @NonNull ImageView error) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.view = error;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both cases return rootLayout, so the root is the same whichever constructor built the
        // object.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }

    /**
     * A ShapeableImageView fits the AppCompatImageView field because the Material class extends
     * AppCompatImageView. The argument order differs from the first constructor, with view before
     * textView here.
     */
    public ShapeImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull ShapeableImageView imageView,
                             @NonNull ConstraintLayout view, @NonNull TextView textView) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.view = view;
        this.textView = textView;
    }
}

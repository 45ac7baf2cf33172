/*
 * Holds a ConstraintLayout root with an image, a text view, a further child view and an optional
 * extra view. The variant int is stored, but getRoot returns the root for any value.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

/**
 * Only extraView may be null.
 */
public final class ImageTextBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final View view;
    @NonNull
    public final TextView textView;
    @Nullable
    public final View extraView;

    /**
     * Arguments are assigned without checks, so the annotations are the only guard against null
     * for the four required views.
     */
    public ImageTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView,
                            @NonNull View view, @NonNull TextView textView, @Nullable View extraView,
                            int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.view = view;
        this.textView = textView;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both branches return rootLayout, so variant does not affect which view is the root.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

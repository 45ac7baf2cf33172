package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

/**
 * Parameter names differ from field names: unreadImageView becomes imageView, unreadCountTextView
 * view, menuItemButton textView, and titleText extraView. Only extraView may be null.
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

    public ImageTextBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView unreadImageView,
                            @NonNull View unreadCountTextView, @NonNull TextView menuItemButton, @Nullable View titleText,
                            int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.imageView = unreadImageView;
        this.view = unreadCountTextView;
        this.textView = menuItemButton;
        this.extraView = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Both branches return rootLayout whatever the variant is.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}

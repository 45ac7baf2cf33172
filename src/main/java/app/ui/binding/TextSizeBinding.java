/*
 * Groups the text size row's four views, found by ID under a dialog's root through bind. The
 * background view is this binding's root, so getRoot returns it rather than the root bind was
 * given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evdarix.onereader.R;

import core.ItemBinding;

/**
 * The display settings' text size row: smaller, its icon, larger.
 */
public final class TextSizeBinding implements ItemBinding {
    @NonNull
    public final View groupBackground;
    @NonNull
    public final ImageView imageMinus;
    @NonNull
    public final ImageView textSizeIcon;
    @NonNull
    public final ImageView imagePlus;

    /**
     * Private, so bind is the only way to build one; the three ImageViews are stored by position.
     */
    private TextSizeBinding(@NonNull View groupBackground, @NonNull ImageView imageMinus,
                            @NonNull ImageView textSizeIcon, @NonNull ImageView imagePlus) {
        this.groupBackground = groupBackground;
        this.imageMinus = imageMinus;
        this.textSizeIcon = textSizeIcon;
        this.imagePlus = imagePlus;
    }

    @Override
    @NonNull
    public View getRoot() {
        return groupBackground;
    }

    /**
     * Looks the row's views up under the dialog's root.
     */
    @NonNull
    public static TextSizeBinding bind(@NonNull View root) {
        // Each findViewById result is cast to the parameter it fills, so an ID naming a view that
        // is not an ImageView fails here with ClassCastException.
        return new TextSizeBinding(root.findViewById(R.id.text_size_background), root.findViewById(R.id.text_size_minus),
                root.findViewById(R.id.text_size_icon), root.findViewById(R.id.text_size_plus));
    }
}

/*
 * Finds the line spacing row's views by id under a given root and holds them. The private
 * constructor leaves bind as the only way to build one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evdarix.onereader.R;

import core.ItemBinding;

/**
 * The display settings' line spacing row: its separator, tighter, wider.
 */
public final class LineSpacingBinding implements ItemBinding {
    /**
     * Holds the row's background view found by id, not the view passed to bind; getRoot returns
     * this view.
     */
    @NonNull
    public final View rootZoomLayout;
    @NonNull
    public final View separator;
    @NonNull
    public final ImageView imageMinus;
    @NonNull
    public final ImageView imagePlus;

    private LineSpacingBinding(@NonNull View rootZoomLayout, @NonNull View separator, @NonNull ImageView imageMinus,
                               @NonNull ImageView imagePlus) {
        this.rootZoomLayout = rootZoomLayout;
        this.separator = separator;
        this.imageMinus = imageMinus;
        this.imagePlus = imagePlus;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootZoomLayout;
    }

    /**
     * Looks the row's views up under the dialog's root.
     */
    @NonNull
    public static LineSpacingBinding bind(@NonNull View root) {
        // Each of the four ids is looked up under the given root, and the views found are passed
        // in field order.
        return new LineSpacingBinding(root.findViewById(R.id.line_spacing_background), root.findViewById(R.id.line_spacing_separator),
                root.findViewById(R.id.line_spacing_minus), root.findViewById(R.id.line_spacing_plus));
    }
}

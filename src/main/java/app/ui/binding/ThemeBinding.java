/*
 * Groups the theme row's views, found by ID under a dialog's root through bind; the background
 * view is the root that getRoot returns. The automatic option has both a container view,
 * groupSystemDisplayMode, and its own TextView, so the two can be handled separately.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdarix.onereader.R;

import core.ItemBinding;

/**
 * The display settings' theme row: automatic (its own group, hidden before Android 9), light and
 * dark.
 */
public final class ThemeBinding implements ItemBinding {
    @NonNull
    public final View groupBackground;
    @NonNull
    public final View groupSystemDisplayMode;
    /**
     * Despite the image prefix, all three display mode fields are TextViews.
     */
    @NonNull
    public final TextView imageSystemDisplayMode;
    @NonNull
    public final TextView imageLightDisplayMode;
    @NonNull
    public final TextView imageDarkDisplayMode;

    /**
     * Private, so bind is the only way to build one; the three TextViews are stored by position.
     */
    private ThemeBinding(@NonNull View groupBackground, @NonNull View groupSystemDisplayMode,
                         @NonNull TextView imageSystemDisplayMode, @NonNull TextView imageLightDisplayMode,
                         @NonNull TextView imageDarkDisplayMode) {
        this.groupBackground = groupBackground;
        this.groupSystemDisplayMode = groupSystemDisplayMode;
        this.imageSystemDisplayMode = imageSystemDisplayMode;
        this.imageLightDisplayMode = imageLightDisplayMode;
        this.imageDarkDisplayMode = imageDarkDisplayMode;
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
    public static ThemeBinding bind(@NonNull View root) {
        // Each result is cast to the parameter it fills, so a display mode ID that names a view
        // that is not a TextView fails here with ClassCastException.
        return new ThemeBinding(root.findViewById(R.id.theme_background), root.findViewById(R.id.group_system_display_mode),
                root.findViewById(R.id.image_system_display_mode), root.findViewById(R.id.image_light_display_mode),
                root.findViewById(R.id.image_dark_display_mode));
    }
}

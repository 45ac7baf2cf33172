/*
 * Groups the brightness row's four views, found by ID under a dialog's root through bind. The
 * background view is this binding's root, so getRoot returns it rather than the root passed to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.evdarix.onereader.R;

import core.ItemBinding;

/**
 * The display settings' screen brightness row: darker, the brightness bar, brighter.
 */
public final class ScreenBrightnessBinding implements ItemBinding {
    @NonNull
    public final View groupBackground;
    @NonNull
    public final ImageView imageMinus;
    @NonNull
    public final SeekBar progress;
    @NonNull
    public final ImageView imagePlus;

    /**
     * Private, so bind is the only way to build one.
     */
    private ScreenBrightnessBinding(@NonNull View groupBackground, @NonNull ImageView imageMinus,
                                    @NonNull SeekBar progress, @NonNull ImageView imagePlus) {
        this.groupBackground = groupBackground;
        this.imageMinus = imageMinus;
        this.progress = progress;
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
    public static ScreenBrightnessBinding bind(@NonNull View root) {
        // findViewById searches root and its descendants. Each result is cast to the parameter it
        // fills, so an ID that names a view of another type fails here with ClassCastException.
        return new ScreenBrightnessBinding(root.findViewById(R.id.brightness_background), root.findViewById(R.id.brightness_minus),
                root.findViewById(R.id.brightness_progress), root.findViewById(R.id.brightness_plus));
    }
}

/*
 * Inflates the display settings dialog and holds its root frame and settings panel. The private
 * constructor leaves inflate as the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdarix.onereader.R;

import core.ItemBinding;

/**
 * The display settings dialog (dialog_display_settings): the outer layout, which closes the dialog
 * when tapped, and the panel of settings.
 */
public final class DisplaySettingsBinding implements ItemBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout contentBackground;

    private DisplaySettingsBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout contentBackground) {
        this.rootLayout = rootLayout;
        this.contentBackground = contentBackground;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DisplaySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // When parent is non-null and attachToParent is true, LayoutInflater returns parent rather
        // than the inflated layout, so the cast and the lookup below then act on parent.
        View root = inflater.inflate(R.layout.dialog_display_settings, parent, attachToParent);
        // The panel is looked up by its content_background id under the returned view.
        return new DisplaySettingsBinding((FrameLayout) root, root.findViewById(R.id.content_background));
    }
}

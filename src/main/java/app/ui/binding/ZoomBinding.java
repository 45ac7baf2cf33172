/*
 * Pairs a ConstraintLayout root with a ZoomView. getRoot returns the root, the zoom view is
 * reached through its field, and both are stored exactly as passed.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdarix.onereader.feature.zoom.view.ZoomView;

import core.ItemBinding;

public final class ZoomBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ZoomView zoomView;

    public ZoomBinding(@NonNull ConstraintLayout rootLayout, @NonNull ZoomView zoomView) {
        this.rootLayout = rootLayout;
        this.zoomView = zoomView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}

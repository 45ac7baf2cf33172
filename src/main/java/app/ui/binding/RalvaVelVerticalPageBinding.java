/*
 * Holds the views of one zoomable reader page: the root layout, the zoom view and its progress
 * bar. All three are passed in already found. getRoot returns the root layout, so the page can be
 * handled wherever an ItemBinding is expected.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdarix.onereader.feature.zoom.RalvaVelView;

import core.ItemBinding;

/**
 * One page of the reader's pager (view_page_zoom): the zoomable page and its loading indicator.
 */
public final class RalvaVelVerticalPageBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RalvaVelView zoomView;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Nothing is looked up here; the three views are stored as given.
     */
    public RalvaVelVerticalPageBinding(@NonNull ConstraintLayout rootLayout, @NonNull RalvaVelView zoomView,
                                       @NonNull ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.zoomView = zoomView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}

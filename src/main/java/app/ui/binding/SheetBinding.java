/*
 * Holds the summary sheet's views, handed in already found through the constructor; nothing is
 * looked up here. getRoot returns the FrameLayout passed first, not the ConstraintLayout kept as
 * contentView. The toolbar is kept as its own OrToolbarBinding, while summaryToolbar is a plain
 * View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView;

/**
 * Views of the summary sheet (fragment_bottom_sheet), in the order ArticleSummaryFragment
 * looks them up.
 */
public final class SheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final View background;
    @NonNull
    public final RecyclerView articlesRecycler;
    @NonNull
    public final SummarySearchEmptyView searchEmptyView;
    @NonNull
    public final RecyclerView thumbnailRecycler;
    @NonNull
    public final ConstraintLayout contentView;
    /**
     * A nested binding rather than a view, so the toolbar's children are reached through its own
     * fields.
     */
    @NonNull
    public final OrToolbarBinding toolbar;
    @NonNull
    public final View summaryToolbar;

    /**
     * Arguments are stored by position. The two RecyclerViews share a type, so swapping
     * articlesRecycler and thumbnailRecycler compiles and binds each to the other's field.
     */
    public SheetBinding(@NonNull FrameLayout rootLayout, @NonNull View background,
                        @NonNull RecyclerView articlesRecycler,
                        @NonNull SummarySearchEmptyView searchEmptyView,
                        @NonNull RecyclerView thumbnailRecycler, @NonNull ConstraintLayout contentView,
                        @NonNull OrToolbarBinding toolbar, @NonNull View summaryToolbar) {
        this.rootLayout = rootLayout;
        this.background = background;
        this.articlesRecycler = articlesRecycler;
        this.searchEmptyView = searchEmptyView;
        this.thumbnailRecycler = thumbnailRecycler;
        this.contentView = contentView;
        this.toolbar = toolbar;
        this.summaryToolbar = summaryToolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}

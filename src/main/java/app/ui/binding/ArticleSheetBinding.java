/*
 * Holds the PDF reader screen's views, which are passed in ready, and exposes the frame root
 * through ViewBinding's getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.base.view.OrFallbackView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;

/**
 * The PDF reader's screen (layout article_sheet): the page list under a touch layer, the toolbar,
 * the mini summary button with its arrow, the bottom sheet, the print button and the fallback view.
 */
public final class ArticleSheetBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so the root is read only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View gestureView;
    @NonNull
    public final TextView miniSummaryButton;
    @NonNull
    public final AppCompatImageView miniSummaryIcon;
    @NonNull
    public final TextView bottomLabel;
    @NonNull
    public final AppCompatImageView transitionImage;
    @NonNull
    public final OrFallbackView fallbackView;
    /**
     * Kept as the bottom sheet's own binding rather than a view, so the sheet's views are reached
     * through it.
     */
    @NonNull
    public final ReaderBottomBarBinding summarySheet;
    /**
     * Also a nested binding, so the toolbar's views are reached through it.
     */
    @NonNull
    public final OrToolbarBinding toolbar;
    @NonNull
    public final RecyclerView pagesRecyclerView;
    @NonNull
    public final FloatingActionButton printButton;

    /**
     * Parameters follow the field order, so a caller must pass the eleven views in exactly that
     * order; each is declared non-null.
     */
    public ArticleSheetBinding(@NonNull FrameLayout root, @NonNull View gestureView,
            @NonNull TextView miniSummaryButton, @NonNull AppCompatImageView miniSummaryIcon,
            @NonNull TextView bottomLabel, @NonNull AppCompatImageView transitionImage,
            @NonNull OrFallbackView fallbackView, @NonNull ReaderBottomBarBinding summarySheet,
            @NonNull OrToolbarBinding toolbar, @NonNull RecyclerView pagesRecyclerView,
            @NonNull FloatingActionButton printButton) {
        this.rootView = root;
        this.gestureView = gestureView;
        this.miniSummaryButton = miniSummaryButton;
        this.miniSummaryIcon = miniSummaryIcon;
        this.bottomLabel = bottomLabel;
        this.transitionImage = transitionImage;
        this.fallbackView = fallbackView;
        this.summarySheet = summarySheet;
        this.toolbar = toolbar;
        this.pagesRecyclerView = pagesRecyclerView;
        this.printButton = printButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns FrameLayout, which is narrower than ViewBinding's View, so callers get the frame
        // without a cast.
        return rootView;
    }
}

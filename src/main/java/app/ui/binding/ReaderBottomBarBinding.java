package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * The reader's bottom sheet (article_sheet's summary_sheet): the issue cover, the page thumbnails,
 * the list of articles and the group shown when there are none. The root is the sheet itself.
 */
public final class ReaderBottomBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout sheetContainer;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final RecyclerView pageThumbnails;
    @NonNull
    public final RecyclerView articlesList;
    @NonNull
    public final Group emptyGroup;

    public ReaderBottomBarBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout sheetContainer,
            @NonNull ImageView coverImage, @NonNull RecyclerView pageThumbnails,
            @NonNull RecyclerView articlesList, @NonNull Group emptyGroup) {
        this.rootView = root;
        this.sheetContainer = sheetContainer;
        this.coverImage = coverImage;
        this.pageThumbnails = pageThumbnails;
        this.articlesList = articlesList;
        this.emptyGroup = emptyGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

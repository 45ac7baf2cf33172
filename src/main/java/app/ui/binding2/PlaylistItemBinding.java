/*
 * Holds one playlist entry's views, passed in already found. There is no inflating, lookup or
 * getRoot, so callers read root directly.
 */
package app.ui.binding2;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of one playlist in the audio page's playlists block.
 */
public final class PlaylistItemBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ShapeableImageView image;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView title;

    /**
     * count and title are both TextViews stored by position, so swapping them compiles and binds
     * each to the other's field.
     */
    public PlaylistItemBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView image,
                               @NonNull TextView count, @NonNull TextView title) {
        this.root = root;
        this.image = image;
        this.count = count;
        this.title = title;
    }
}

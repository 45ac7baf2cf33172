/*
 * Holds one episode row's six views, passed in already found. The class neither inflates nor looks
 * anything up, and it has no getRoot, so callers read root directly.
 */
package app.ui.binding2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of one episode row of the playlist screen: its options button, picture, playing
 * indicator, duration and title.
 */
public final class ItemPodcastBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ShapeableImageView cover;
    @NonNull
    public final RelativeLayout layout;
    @NonNull
    public final TextView duration;
    @NonNull
    public final TextView title;

    /**
     * Arguments are stored by position. duration and title are both TextViews, so swapping them
     * compiles and binds each to the other's field.
     */
    public ItemPodcastBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
                              @NonNull ShapeableImageView cover, @NonNull RelativeLayout layout,
                              @NonNull TextView duration, @NonNull TextView title) {
        this.root = root;
        this.image = image;
        this.cover = cover;
        this.layout = layout;
        this.duration = duration;
        this.title = title;
    }
}

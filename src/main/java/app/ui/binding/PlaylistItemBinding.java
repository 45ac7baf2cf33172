package app.ui.binding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of the playlist screen's head: the playlist's picture, its duration text and the area
 * that plays it.
 */
public final class PlaylistItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ShapeableImageView imageView;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView textView;

    public PlaylistItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ShapeableImageView imageView,
                               @NonNull ConstraintLayout itemLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.itemLayout = itemLayout;
        this.textView = textView;
    }
}

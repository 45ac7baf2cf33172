package app.ui.binding2;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the audio page's playlists block: a title over a horizontal list.
 */
public final class PlaylistsBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView title;

    public PlaylistsBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView list, @NonNull TextView title) {
        this.root = root;
        this.list = list;
        this.title = title;
    }
}

/*
 * Holds the playlist list header's root layout and title view, which are passed in ready; the
 * binding itself does no lookup or inflation.
 */
package app.databinding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the playlist screen's list header: its title.
 */
public final class PlaylistHeaderBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView textView;

    public PlaylistHeaderBinding(@NonNull ConstraintLayout container, @NonNull TextView textView) {
        this.container = container;
        this.textView = textView;
    }
}

package app.ui.shared;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the audio page's single podcast block: its title, the podcast's title, picture and
 * duration, and the container that plays it.
 */
public final class CtaBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final View image;
    @NonNull
    public final View container;
    @NonNull
    public final TextView duration;
    @NonNull
    public final View subtitle;
    @NonNull
    public final View title;

    public CtaBinding(@NonNull ConstraintLayout root, @NonNull View image, @NonNull View container,
                      @NonNull TextView duration, @NonNull View subtitle, @NonNull View title) {
        this.root = root;
        this.image = image;
        this.container = container;
        this.duration = duration;
        this.subtitle = subtitle;
        this.title = title;
    }
}

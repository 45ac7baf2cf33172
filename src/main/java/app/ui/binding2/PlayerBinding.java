package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the full-screen audio player (layout player); the caller looks them up and hands
 * them over.
 */
public final class PlayerBinding {

    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ImageView articleImage;
    @NonNull public final ImageView closeImage;
    @NonNull public final TextView durationText;
    @NonNull public final ImageView coverImage;
    @NonNull public final ImageView menuImage;
    @NonNull public final FrameLayout iaudioAudioPlayerInfoPopup;
    @NonNull public final TextView linkText;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final PlayerView playerView;
    @NonNull public final TextView titleText;

    public PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView articleImage,
                         @NonNull ImageView closeImage, @NonNull TextView durationText,
                         @NonNull ImageView coverImage, @NonNull ImageView menuImage,
                         @NonNull FrameLayout iaudioAudioPlayerInfoPopup, @NonNull TextView linkText,
                         @NonNull MaterialButton actionButton, @NonNull PlayerView playerView,
                         @NonNull TextView titleText) {
        this.rootView = rootView;
        this.articleImage = articleImage;
        this.closeImage = closeImage;
        this.durationText = durationText;
        this.coverImage = coverImage;
        this.menuImage = menuImage;
        this.iaudioAudioPlayerInfoPopup = iaudioAudioPlayerInfoPopup;
        this.linkText = linkText;
        this.actionButton = actionButton;
        this.playerView = playerView;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

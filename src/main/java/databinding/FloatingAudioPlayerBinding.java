package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import fr.torrolix.midezo.clone.R;

/**
 * Binding for floating_audio_player: the bar (layout) holding the player view and the queue button.
 */
public final class FloatingAudioPlayerBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final ConstraintLayout layout;
    @NonNull public final PlayerView playerView;
    @NonNull public final ImageButton button;

    public FloatingAudioPlayerBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout layout,
                                      @NonNull PlayerView playerView, @NonNull ImageButton button) {
        this.rootView = rootView;
        this.layout = layout;
        this.playerView = playerView;
        this.button = button;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.floating_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingAudioPlayerBinding bind(@NonNull View rootView) {
        int id = R.id.layout;
        ConstraintLayout layout = rootView.findViewById(id);
        PlayerView playerView = rootView.findViewById(R.id.player_view);
        ImageButton button = rootView.findViewById(R.id.button);
        if (layout != null && playerView != null && button != null) {
            return new FloatingAudioPlayerBinding((FrameLayout) rootView, layout, playerView, button);
        }
        id = playerView == null ? R.id.player_view : layout == null ? id : R.id.button;
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

/*
 * Wraps the article_details_audio_player_item layout, whose root view is itself the
 * AudioPlayerView. The binding therefore holds a single reference and looks up no children.
 * Inflation goes through bind, as in the other item bindings.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.R;

import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView;

public final class ArticleDetailsAudioPlayerItemBinding implements ViewBinding {
  @NonNull
  public final AudioPlayerView rootView;

  public ArticleDetailsAudioPlayerItemBinding(@NonNull AudioPlayerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AudioPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsAudioPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsAudioPlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_details_audio_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsAudioPlayerItemBinding bind(@NonNull View rootView) {
    // Guards the one input bind relies on, so a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AudioPlayerView.
    return new ArticleDetailsAudioPlayerItemBinding((AudioPlayerView) rootView);
  }
}

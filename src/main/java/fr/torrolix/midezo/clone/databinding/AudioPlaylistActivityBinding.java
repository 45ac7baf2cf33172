/*
 * Binds the root ConstraintLayout of R.layout.audio_playlist_activity to its AppBarLayout,
 * MaterialToolbar and RecyclerView. bind resolves them by the ids playlist_app_bar,
 * playlist_toolbar and recyclerView in that order, and throws a NullPointerException with the
 * resource name of the first id it cannot find.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class AudioPlaylistActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout playlistAppBar;

  @NonNull
  public final MaterialToolbar playlistToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes recyclerView first, unlike the field and lookup order; because the three parameters have
   * distinct types, passing them in field order would not compile rather than assign them to the
   * wrong fields.
   */
  public AudioPlaylistActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppBarLayout playlistAppBar,
      @NonNull MaterialToolbar playlistToolbar) {
    this.rootView = rootView;
    this.playlistAppBar = playlistAppBar;
    this.playlistToolbar = playlistToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlaylistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlaylistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_playlist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlaylistActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is snake_case while the field is camelCase, so searching the code for one
      // name does not find the other.
      id = R.id.playlist_app_bar;
      AppBarLayout playlistAppBar = ViewBindings.findChildViewById(rootView, id);
      if (playlistAppBar == null) {
        break missingId;
      }

      id = R.id.playlist_toolbar;
      MaterialToolbar playlistToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playlistToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with recyclerView first; the cast needs rootView
      // to be a ConstraintLayout.
      return new AudioPlaylistActivityBinding((ConstraintLayout) rootView, recyclerView,
          playlistAppBar, playlistToolbar);
    }
    // If playlist_toolbar is absent, the app bar lookup succeeds, recyclerView is never searched
    // for, and the message names playlist_toolbar's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

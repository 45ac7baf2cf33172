/*
 * Binds the root ConstraintLayout of R.layout.audio_fragment to a RecyclerView, a
 * SwipeRefreshLayout and a nested MainNavBarLayoutBinding built from an included view. bind finds
 * each child by id in order. For the nav bar it hands the found view to
 * MainNavBarLayoutBinding.bind before continuing. Any id it cannot find ends in a
 * NullPointerException naming it.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class AudioFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view with id R.id.audioFragmentNavBar, not that view
   * itself.
   */
  @NonNull
  public final MainNavBarLayoutBinding audioFragmentNavBar;

  @NonNull
  public final RecyclerView audioRecyclerView;

  @NonNull
  public final SwipeRefreshLayout audioSwipeRefreshLayout;

  public AudioFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainNavBarLayoutBinding audioFragmentNavBar,
      @NonNull RecyclerView audioRecyclerView,
      @NonNull SwipeRefreshLayout audioSwipeRefreshLayout) {
    this.rootView = rootView;
    this.audioFragmentNavBar = audioFragmentNavBar;
    this.audioRecyclerView = audioRecyclerView;
    this.audioSwipeRefreshLayout = audioSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attachment happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioFragmentNavBar;
      // Found as a plain View and converted on the next step; a null result skips the nested bind
      // entirely.
      View audioFragmentNavBar = ViewBindings.findChildViewById(rootView, id);
      if (audioFragmentNavBar == null) {
        break missingId;
      }
      // Runs before the recycler and refresh-layout lookups, so whatever this nested bind does
      // with its own children takes place first, even if a later lookup here fails.
      MainNavBarLayoutBinding binding_audioFragmentNavBar = MainNavBarLayoutBinding.bind(audioFragmentNavBar);

      id = R.id.audioRecyclerView;
      RecyclerView audioRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioRecyclerView == null) {
        break missingId;
      }

      id = R.id.audioSwipeRefreshLayout;
      SwipeRefreshLayout audioSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioSwipeRefreshLayout == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw view; the cast needs rootView to be a
      // ConstraintLayout.
      return new AudioFragmentBinding((ConstraintLayout) rootView, binding_audioFragmentNavBar,
          audioRecyclerView, audioSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

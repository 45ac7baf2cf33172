/*
 * Binds the debug_feature_flag_panel_item layout, a ConstraintLayout root holding a title TextView
 * and a RecyclerView of features. inflate builds the tree and delegates to bind. bind looks up the
 * recycler view, then the title, and throws naming the first one that is missing. A returned
 * binding therefore carries all three views.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class DebugFeatureFlagPanelItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The recycler view is required; a layout without this ID makes bind throw rather than leaving
   * the field null.
   */
  @NonNull
  public final RecyclerView featureFlagPanelFeatures;

  @NonNull
  public final TextView featureFlagPanelTitle;

  public DebugFeatureFlagPanelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView featureFlagPanelFeatures, @NonNull TextView featureFlagPanelTitle) {
    this.rootView = rootView;
    this.featureFlagPanelFeatures = featureFlagPanelFeatures;
    this.featureFlagPanelTitle = featureFlagPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFeatureFlagPanelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugFeatureFlagPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToParent true with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.debug_feature_flag_panel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFeatureFlagPanelItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // The lookups run in a fixed order. With both views absent, the message names
    // featureFlagPanelFeatures, since the block exits on that first miss.
    missingId: {
      id = R.id.featureFlagPanelFeatures;
      RecyclerView featureFlagPanelFeatures = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagPanelFeatures == null) {
        break missingId;
      }

      id = R.id.featureFlagPanelTitle;
      TextView featureFlagPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureFlagPanelTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new DebugFeatureFlagPanelItemBinding((ConstraintLayout) rootView,
          featureFlagPanelFeatures, featureFlagPanelTitle);
    }
    // The numeric ID is converted to its resource name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

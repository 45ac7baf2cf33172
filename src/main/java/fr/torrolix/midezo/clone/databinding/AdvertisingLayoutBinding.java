/*
 * Binds advertising_layout, whose two children are included layouts under a LinearLayout root.
 * bind finds each include by id and wraps it in its own binding class, GAM placeholder first, then
 * the Melsadex container. Both inflate overloads end in bind. A missing include ends the search
 * with a NullPointerException naming the first id not found.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.midezo.clone.R;

/**
 * Typed handles to advertising_layout: the GAM placeholder and the Melsadex container, both included layouts.
 */
public final class AdvertisingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UniverseAutoPromoPremiumBinding gamAdPlaceholder;

  @NonNull
  public final MelsadexAdLayoutBinding melsadexAdLayout;

  public AdvertisingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull UniverseAutoPromoPremiumBinding gamAdPlaceholder,
      @NonNull MelsadexAdLayoutBinding melsadexAdLayout) {
    this.rootView = rootView;
    this.gamAdPlaceholder = gamAdPlaceholder;
    this.melsadexAdLayout = melsadexAdLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; addView
    // then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.advertising_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so leaving the labelled block reports the view that was just
      // searched for.
      id = R.id.gamAdPlaceholder;
      View gamAdPlaceholderView = ViewBindings.findChildViewById(rootView, id);
      if (gamAdPlaceholderView == null) {
        break missingId;
      }
      // The nested binding is built before the second lookup, so an exception from it propagates
      // before the Melsadex container is checked.
      UniverseAutoPromoPremiumBinding gamAdPlaceholder = UniverseAutoPromoPremiumBinding.bind(gamAdPlaceholderView);

      id = R.id.melsadexAdLayout;
      View melsadexAdLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (melsadexAdLayoutView == null) {
        break missingId;
      }
      MelsadexAdLayoutBinding melsadexAdLayout = MelsadexAdLayoutBinding.bind(melsadexAdLayoutView);

      // The cast fails with a ClassCastException if the root is not a LinearLayout.
      return new AdvertisingLayoutBinding((LinearLayout) rootView, gamAdPlaceholder, melsadexAdLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

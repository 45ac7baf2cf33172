/*
 * Gives typed access to the subscriber space bottom sheet layout, which is a root ConstraintLayout
 * holding one MaterialButton. Either inflate overload inflates the layout and hands the root to
 * bind. Bind must find the button under that root before it builds the immutable binding;
 * otherwise it throws with the button's resource name.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

/**
 * Holds final references fixed at construction; the public constructor stores what it is given
 * without searching, so only bind checks that the button exists.
 */
public final class SubscriberSpaceBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton spaceBottomSheetCancelSubscriptionButton;

  public SubscriberSpaceBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton spaceBottomSheetCancelSubscriptionButton) {
    this.rootView = rootView;
    this.spaceBottomSheetCancelSubscriptionButton = spaceBottomSheetCancelSubscriptionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriberSpaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberSpaceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscriber_space_bottom_sheet, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberSpaceBottomSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.spaceBottomSheetCancelSubscriptionButton;
      MaterialButton spaceBottomSheetCancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomSheetCancelSubscriptionButton == null) {
        break missingId;
      }

      return new SubscriberSpaceBottomSheetBinding((ConstraintLayout) rootView,
          spaceBottomSheetCancelSubscriptionButton);
    }
    // getResourceName yields the full name, of the form package:type/entry, so the message reads
    // "Missing required view with ID: " followed by that name for the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

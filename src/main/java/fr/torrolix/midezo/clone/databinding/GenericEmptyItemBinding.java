/*
 * Binds the generic_empty_item layout, a ConstraintLayout root holding an ImageView and two
 * TextViews for a title and a subtitle. Either inflate overload creates the views and passes the
 * root to bind. bind looks up the image, the subtitle and the title by ID, in that order. The
 * first missing one aborts binding with an exception naming it, so no instance ever lacks a view.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class GenericEmptyItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the only child typed as ImageView; the other two children are TextViews.
   */
  @NonNull
  public final ImageView genericEmptyItemImage;

  @NonNull
  public final TextView genericEmptyItemSubtitle;

  @NonNull
  public final TextView genericEmptyItemTitle;

  public GenericEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView genericEmptyItemImage, @NonNull TextView genericEmptyItemSubtitle,
      @NonNull TextView genericEmptyItemTitle) {
    this.rootView = rootView;
    this.genericEmptyItemImage = genericEmptyItemImage;
    this.genericEmptyItemSubtitle = genericEmptyItemSubtitle;
    this.genericEmptyItemTitle = genericEmptyItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters; attachToParent true with a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.generic_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericEmptyItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // id tracks the lookup in progress, so after a break it identifies the missing view. For
    // example, if both the subtitle and the title are absent, the subtitle's ID is reported,
    // because it is checked second and the title check is never reached.
    missingId: {
      id = R.id.genericEmptyItemImage;
      ImageView genericEmptyItemImage = ViewBindings.findChildViewById(rootView, id);
      if (genericEmptyItemImage == null) {
        break missingId;
      }

      id = R.id.genericEmptyItemSubtitle;
      TextView genericEmptyItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (genericEmptyItemSubtitle == null) {
        break missingId;
      }

      id = R.id.genericEmptyItemTitle;
      TextView genericEmptyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericEmptyItemTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new GenericEmptyItemBinding((ConstraintLayout) rootView, genericEmptyItemImage,
          genericEmptyItemSubtitle, genericEmptyItemTitle);
    }
    // The resource name of the failing ID is appended to the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

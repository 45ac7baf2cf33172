/*
 * Gives typed access to the article_details_locked_item layout: three TextViews and a
 * MaterialButton under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind
 * checks the four children in turn, then either constructs the binding or throws a
 * NullPointerException naming the first child it could not find.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsLockedItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView loginTextView;

  @NonNull
  public final TextView percentageLockedTextView;

  /**
   * Held as a MaterialButton, so the view with this id must be one. Any other widget type fails
   * with ClassCastException when bind assigns it.
   */
  @NonNull
  public final MaterialButton subscribeButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Takes the views without checks; bind is what guarantees that none of them is null.
   */
  public ArticleDetailsLockedItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView loginTextView, @NonNull TextView percentageLockedTextView,
      @NonNull MaterialButton subscribeButton, @NonNull TextView titleTextView) {
    this.root = root;
    this.loginTextView = loginTextView;
    this.percentageLockedTextView = percentageLockedTextView;
    this.subscribeButton = subscribeButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleDetailsLockedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsLockedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attachment is done by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_details_locked_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsLockedItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed. For
    // example, with subscribeButton absent, id stays R.id.subscribeButton, titleTextView is never
    // checked, and the message ends with the subscribeButton entry name. Only the first missing
    // view in this order is ever reported.
    missingId: {
      id = R.id.loginTextView;
      TextView loginTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      id = R.id.percentageLockedTextView;
      TextView percentageLockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentageLockedTextView == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached once all four children are found. The cast assumes a ConstraintLayout root and
      // throws ClassCastException for any other root element.
      return new ArticleDetailsLockedItemBinding((ConstraintLayout) rootView, loginTextView,
          percentageLockedTextView, subscribeButton, titleTextView);
    }
    // getResourceName yields the package:type/entry form, so the message shows which layout id
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

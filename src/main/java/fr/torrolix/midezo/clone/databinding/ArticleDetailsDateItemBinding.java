/*
 * Gives typed access to the article_details_date_item layout: a ConstraintLayout root holding one
 * TextView. Each inflate overload builds the tree and calls bind. bind looks up the text view by
 * R.id.dateTextView and either returns a binding or throws a NullPointerException naming that id.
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

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsDateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Always non-null after bind, which refuses to construct the binding without it.
   */
  @NonNull
  public final TextView dateTextView;

  public ArticleDetailsDateItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView dateTextView) {
    this.root = root;
    this.dateTextView = dateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root gets no layout params from a container until it is added to one.
   */
  @NonNull
  public static ArticleDetailsDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. Attachment is done separately by addView,
    // so attachToParent set to true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.article_details_date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsDateItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new ArticleDetailsDateItemBinding((ConstraintLayout) rootView, dateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

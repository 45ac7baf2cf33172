/*
 * Holds typed references to the children of the search_empty_item layout: one image and two text
 * views below a ConstraintLayout root. Both inflate methods build the view tree and pass it to
 * bind, and callers that already have the inflated view can call bind directly. bind looks up
 * every child in a fixed order and throws as soon as one is absent, so a returned binding always
 * has all four fields set.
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

public final class SearchEmptyItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView articleEmptyItemImage;

  @NonNull
  public final TextView articleEmptyItemSubtitle;

  @NonNull
  public final TextView articleEmptyItemTitle;

  public SearchEmptyItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView articleEmptyItemImage, @NonNull TextView articleEmptyItemSubtitle,
      @NonNull TextView articleEmptyItemTitle) {
    this.root = root;
    this.articleEmptyItemImage = articleEmptyItemImage;
    this.articleEmptyItemSubtitle = articleEmptyItemSubtitle;
    this.articleEmptyItemTitle = articleEmptyItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because true would make the inflater return the parent
    // instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.search_empty_item, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEmptyItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.articleEmptyItemImage;
      ImageView articleEmptyItemImage = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemImage == null) {
        break missingId;
      }

      id = R.id.articleEmptyItemSubtitle;
      TextView articleEmptyItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemSubtitle == null) {
        break missingId;
      }

      id = R.id.articleEmptyItemTitle;
      TextView articleEmptyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemTitle == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new SearchEmptyItemBinding((ConstraintLayout) rootView, articleEmptyItemImage,
          articleEmptyItemSubtitle, articleEmptyItemTitle);
    }
    // id names the first lookup that failed. A layout missing only its title yields a name ending
    // in id/articleEmptyItemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

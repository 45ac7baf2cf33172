/*
 * Gives typed access to the article_details_live_item layout: two TextViews and a MaterialButton
 * under a ConstraintLayout root. The inflate overloads build the tree and pass it to bind. bind
 * looks up the three children in a fixed order and constructs the binding only if all three are
 * present. Otherwise it throws, naming the first missing one.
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

public final class ArticleDetailsLiveItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView finishedTextView;

  @NonNull
  public final TextView liveTextView;

  /**
   * Typed as MaterialButton despite the name, so the view with this id must really be a
   * MaterialButton. A different widget there fails with ClassCastException when assigned in bind.
   */
  @NonNull
  public final MaterialButton updateTextView;

  public ArticleDetailsLiveItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView finishedTextView, @NonNull TextView liveTextView,
      @NonNull MaterialButton updateTextView) {
    this.root = root;
    this.finishedTextView = finishedTextView;
    this.liveTextView = liveTextView;
    this.updateTextView = updateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleDetailsLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView below attaches the view, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_details_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsLiveItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out with id still set to the view that was not found. For example, if
    // liveTextView is missing, id stays R.id.liveTextView, updateTextView is never looked up, and
    // the message ends with the liveTextView entry name. The lookup order decides which view is
    // reported when several are missing.
    missingId: {
      id = R.id.finishedTextView;
      TextView finishedTextView = ViewBindings.findChildViewById(rootView, id);
      if (finishedTextView == null) {
        break missingId;
      }

      id = R.id.liveTextView;
      TextView liveTextView = ViewBindings.findChildViewById(rootView, id);
      if (liveTextView == null) {
        break missingId;
      }

      id = R.id.updateTextView;
      MaterialButton updateTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires a ConstraintLayout root,
      // and a different root throws ClassCastException.
      return new ArticleDetailsLiveItemBinding((ConstraintLayout) rootView, finishedTextView,
          liveTextView, updateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

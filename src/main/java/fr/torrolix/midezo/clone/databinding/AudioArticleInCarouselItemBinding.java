/*
 * Holds typed references to the root ConstraintLayout of R.layout.audio_article_in_carousel_item
 * and five of its children, one of them a ShapeableImageView. The inflate overloads build the view
 * tree and pass its root to bind. bind resolves the children by id in order and constructs the
 * binding only when every lookup succeeds, otherwise throwing a NullPointerException with the
 * missing view's resource name.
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

import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.midezo.clone.R;

public final class AudioArticleInCarouselItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ellipsisButton;

  /**
   * The view under R.id.imageView must be a ShapeableImageView or a subclass; findChildViewById's
   * generic result is cast at assignment in bind, so any other type fails there with
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView typeImageView;

  public AudioArticleInCarouselItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ellipsisButton, @NonNull ShapeableImageView imageView,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView typeImageView) {
    this.rootView = rootView;
    this.ellipsisButton = ellipsisButton;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.title = title;
    this.typeImageView = typeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioArticleInCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the caller adds getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioArticleInCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_article_in_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioArticleInCarouselItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null result skips the rest and leaves its id for the
    // error path.
    missingId: {
      id = R.id.ellipsisButton;
      ImageView ellipsisButton = ViewBindings.findChildViewById(rootView, id);
      if (ellipsisButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeImageView;
      ImageView typeImageView = ViewBindings.findChildViewById(rootView, id);
      if (typeImageView == null) {
        break missingId;
      }

      return new AudioArticleInCarouselItemBinding((ConstraintLayout) rootView, ellipsisButton,
          imageView, subtitle, title, typeImageView);
    }
    // If, say, title is absent, ellipsisButton, imageView and subtitle are found, typeImageView is
    // never searched for, and the message names title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

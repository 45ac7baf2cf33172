/*
 * Binds one topic preference list entry: two AppCompatImageViews and a MaterialTextView under a
 * ConstraintLayout root. Bind resolves them in a fixed order: check image, picto image, then
 * title. It stops at the first missing one and throws a NullPointerException that names its ID;
 * only when all three are present is the binding built. The inflate overloads add nothing beyond
 * inflation and optional attachment before calling bind.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import fr.torrolix.midezo.clone.R;

public final class TopicPreferenceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView topicCheckImageView;

  @NonNull
  public final AppCompatImageView topicPictoImageView;

  @NonNull
  public final MaterialTextView topicTitleTextView;

  public TopicPreferenceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView topicCheckImageView,
      @NonNull AppCompatImageView topicPictoImageView,
      @NonNull MaterialTextView topicTitleTextView) {
    this.rootView = rootView;
    this.topicCheckImageView = topicCheckImageView;
    this.topicPictoImageView = topicPictoImageView;
    this.topicTitleTextView = topicTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater apply the parent's layout params to
    // the root; the flag then decides whether the root is added.
    View root = inflater.inflate(R.layout.topic_preference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicPreferenceItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.topicCheckImageView;
      AppCompatImageView topicCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (topicCheckImageView == null) {
        break missingId;
      }

      id = R.id.topicPictoImageView;
      AppCompatImageView topicPictoImageView = ViewBindings.findChildViewById(rootView, id);
      if (topicPictoImageView == null) {
        break missingId;
      }

      // Example: if only the title is absent, both images are found first, and the message ends
      // with the resource name of topicTitleTextView.
      id = R.id.topicTitleTextView;
      MaterialTextView topicTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicTitleTextView == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed, so every field of a bound instance
      // refers to a found view.
      return new TopicPreferenceItemBinding((ConstraintLayout) rootView, topicCheckImageView,
          topicPictoImageView, topicTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

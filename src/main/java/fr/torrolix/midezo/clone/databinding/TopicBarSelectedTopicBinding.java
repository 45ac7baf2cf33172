/*
 * Binds the selected-topic layout of the topic bar, exposing a plain View divider and a TextView
 * label under a ConstraintLayout root. Bind looks them up in a fixed order, divider then label. It
 * reuses one id variable so that whichever lookup fails is the one named in the exception. The
 * inflate overloads only inflate and forward the root to bind.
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

public final class TopicBarSelectedTopicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View topicBarSelectedTopicDivider;

  @NonNull
  public final TextView topicBarSelectedTopicLabel;

  public TopicBarSelectedTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull View topicBarSelectedTopicDivider, @NonNull TextView topicBarSelectedTopicLabel) {
    this.rootView = rootView;
    this.topicBarSelectedTopicDivider = topicBarSelectedTopicDivider;
    this.topicBarSelectedTopicLabel = topicBarSelectedTopicLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicBarSelectedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicBarSelectedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_bar_selected_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicBarSelectedTopicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.topicBarSelectedTopicDivider;
      View topicBarSelectedTopicDivider = ViewBindings.findChildViewById(rootView, id);
      if (topicBarSelectedTopicDivider == null) {
        break missingId;
      }

      // Reached only when the divider was found; if both are missing, the message names the
      // divider, e.g. ending in id/topicBarSelectedTopicDivider, and the label is never looked up.
      id = R.id.topicBarSelectedTopicLabel;
      TextView topicBarSelectedTopicLabel = ViewBindings.findChildViewById(rootView, id);
      if (topicBarSelectedTopicLabel == null) {
        break missingId;
      }

      return new TopicBarSelectedTopicBinding((ConstraintLayout) rootView,
          topicBarSelectedTopicDivider, topicBarSelectedTopicLabel);
    }
    // id still holds the last ID tried, which is exactly the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

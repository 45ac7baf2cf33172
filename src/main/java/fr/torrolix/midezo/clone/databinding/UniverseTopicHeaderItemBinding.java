/*
 * Binds universe_topic_header_item: a ConstraintLayout root holding a title TextView and a
 * see-more TextView. Both inflate overloads end in bind, which rejects a null root and then looks
 * up the title before the link. If either is missing, bind throws a NullPointerException naming
 * the first id not found. Otherwise it returns the binding with all three views.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

/**
 * A container's header: its title and its see-more link.
 */
public final class UniverseTopicHeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView topicHeaderTitleTextView;

  @NonNull
  public final TextView topicHeaderSeeMoreTextView;

  public UniverseTopicHeaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView topicHeaderTitleTextView, @NonNull TextView topicHeaderSeeMoreTextView) {
    this.root = rootView;
    this.topicHeaderTitleTextView = topicHeaderTitleTextView;
    this.topicHeaderSeeMoreTextView = topicHeaderSeeMoreTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseTopicHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseTopicHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params without being attached; addView attaches it only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.universe_topic_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseTopicHeaderItemBinding bind(@NonNull View rootView) {
    // This check runs before any lookup, so a null root fails with the argument's name, not with a
    // missing-view message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The initial 0 is always overwritten before any break, so the error message never looks it
    // up.
    int id = 0;
    missingId: {
      // The title is searched first, so it is the id reported when both views are missing.
      id = R.id.topic_header_title_text_view;
      TextView topicHeaderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicHeaderTitleTextView == null) {
        break missingId;
      }
      id = R.id.topic_header_see_more_text_view;
      TextView topicHeaderSeeMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicHeaderSeeMoreTextView == null) {
        break missingId;
      }
      // The cast fails with a ClassCastException if the root is not a ConstraintLayout.
      return new UniverseTopicHeaderItemBinding((ConstraintLayout) rootView, topicHeaderTitleTextView, topicHeaderSeeMoreTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

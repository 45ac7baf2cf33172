/*
 * Binds the audio_podcasts_grid_item layout to typed view references. The inflate methods build
 * the view tree from the layout resource and pass its root to bind, which looks up nine required
 * views by id and stores them, with the root, in final fields. Lookups run in a fixed order and
 * stop at the first view that is absent, so a layout without one of these ids fails with a
 * NullPointerException naming that id rather than giving a partial binding. getRoot exposes the
 * ConstraintLayout root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.midezo.clone.R;

public final class AudioPodcastsGridItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A Guideline is a view in the hierarchy, so it is found by id and held like the other views
   * even though it only serves to position its siblings.
   */
  @NonNull
  public final Guideline articleTitleGuideline;

  @NonNull
  public final ShapeableImageView endImageView;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final RelativeLayout endLayout;

  @NonNull
  public final ImageView endOption;

  @NonNull
  public final ShapeableImageView startImageView;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final RelativeLayout startLayout;

  @NonNull
  public final ImageView startOption;

  /**
   * Stores the given views as they are, with no checks of its own; only bind guarantees that each
   * argument was actually found in the inflated layout.
   */
  public AudioPodcastsGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline articleTitleGuideline, @NonNull ShapeableImageView endImageView,
      @NonNull TextView endLabel, @NonNull RelativeLayout endLayout,
      @NonNull ImageView endOption, @NonNull ShapeableImageView startImageView,
      @NonNull TextView startLabel, @NonNull RelativeLayout startLayout,
      @NonNull ImageView startOption) {
    this.root = rootView;
    this.articleTitleGuideline = articleTitleGuideline;
    this.endImageView = endImageView;
    this.endLabel = endLabel;
    this.endLayout = endLayout;
    this.endOption = endOption;
    this.startImageView = startImageView;
    this.startLabel = startLabel;
    this.startLayout = startLayout;
    this.startOption = startOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AudioPodcastsGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root of the layout gets no parent-derived layout params and stays
    // detached from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPodcastsGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attachment is
    // always false here and is done by addView below when requested, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.audio_podcasts_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPodcastsGridItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is a single failure exit: each failed lookup breaks out with id still
    // holding the id that was not found, while full success returns from inside the block.
    missingId: {
      id = R.id.articleTitleGuideline;
      Guideline articleTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleGuideline == null) {
        break missingId;
      }

      id = R.id.endImageView;
      ShapeableImageView endImageView = ViewBindings.findChildViewById(rootView, id);
      if (endImageView == null) {
        break missingId;
      }

      id = R.id.endLabel;
      TextView endLabel = ViewBindings.findChildViewById(rootView, id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.endLayout;
      RelativeLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.endOption;
      ImageView endOption = ViewBindings.findChildViewById(rootView, id);
      if (endOption == null) {
        break missingId;
      }

      id = R.id.startImageView;
      ShapeableImageView startImageView = ViewBindings.findChildViewById(rootView, id);
      if (startImageView == null) {
        break missingId;
      }

      id = R.id.startLabel;
      TextView startLabel = ViewBindings.findChildViewById(rootView, id);
      if (startLabel == null) {
        break missingId;
      }

      id = R.id.startLayout;
      RelativeLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.startOption;
      ImageView startOption = ViewBindings.findChildViewById(rootView, id);
      if (startOption == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after every child was found.
      return new AudioPodcastsGridItemBinding((ConstraintLayout) rootView, articleTitleGuideline,
          endImageView, endLabel, endLayout, endOption, startImageView, startLabel, startLayout,
          startOption);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing endLabel
    // is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

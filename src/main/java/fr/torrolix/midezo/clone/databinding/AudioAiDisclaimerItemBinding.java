/*
 * Binds the root ConstraintLayout of R.layout.audio_ai_disclaimer_item and nine of its
 * descendants, two of them Barrier helpers, to final fields. inflate builds the tree and delegates
 * to bind, which finds each child by id in field order and throws a NullPointerException naming
 * the first one it cannot find; on success it passes every reference to the constructor.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class AudioAiDisclaimerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier helpers are looked up like ordinary views, so removing one from the layout makes bind
   * fail just as a missing TextView would.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierDisclaimer;

  @NonNull
  public final ConstraintLayout clExpendable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView ivHeadphone;

  @NonNull
  public final ImageView ivMicrophone;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView tvHeadphone;

  /**
   * Fields are assigned as given with no null checks; the parameter order matches the order in
   * which bind passes its locals.
   */
  public AudioAiDisclaimerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrierDisclaimer,
      @NonNull ConstraintLayout clExpendable, @NonNull ImageView image,
      @NonNull ImageView infoIcon, @NonNull ImageView ivHeadphone, @NonNull ImageView ivMicrophone,
      @NonNull TextView label, @NonNull TextView tvHeadphone) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierDisclaimer = barrierDisclaimer;
    this.clExpendable = clExpendable;
    this.image = image;
    this.infoIcon = infoIcon;
    this.ivHeadphone = ivHeadphone;
    this.ivMicrophone = ivMicrophone;
    this.label = label;
    this.tvHeadphone = tvHeadphone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioAiDisclaimerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout parameters and attaches by hand, which keeps
   * root as the inflated layout; attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static AudioAiDisclaimerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_ai_disclaimer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAiDisclaimerItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id at the failing lookup's value, which is the only state
    // the error path below reads.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrierDisclaimer;
      Barrier barrierDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (barrierDisclaimer == null) {
        break missingId;
      }

      id = R.id.clExpendable;
      ConstraintLayout clExpendable = ViewBindings.findChildViewById(rootView, id);
      if (clExpendable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.ivHeadphone;
      ImageView ivHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadphone == null) {
        break missingId;
      }

      id = R.id.ivMicrophone;
      ImageView ivMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophone == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvHeadphone;
      TextView tvHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadphone == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; rootView must itself be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new AudioAiDisclaimerItemBinding((ConstraintLayout) rootView, barrier,
          barrierDisclaimer, clExpendable, image, infoIcon, ivHeadphone, ivMicrophone, label,
          tvHeadphone);
    }
    // For example, without R.id.label in the tree, the seven earlier lookups pass, tvHeadphone is
    // never searched for, and the message names label's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a sponsor header row: a ConstraintLayout root holding a logo image and two text views, all
 * typed as AppCompat widgets. inflate builds the row, attaches it when asked, and passes it to
 * bind. bind finds the logo, then the description, then the label by id. A missing child stops
 * binding with a NullPointerException that names that child.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class UniverseSponsorHeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * bind assigns the found views to AppCompat-typed locals, so the views under these three ids
   * must be AppCompat widgets, or binding throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivSponsorLogo;

  @NonNull
  public final AppCompatTextView tvSponsorDescription;

  @NonNull
  public final AppCompatTextView tvSponsorLabel;

  public UniverseSponsorHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSponsorLogo,
      @NonNull AppCompatTextView tvSponsorDescription, @NonNull AppCompatTextView tvSponsorLabel) {
    this.root = rootView;
    this.ivSponsorLogo = ivSponsorLogo;
    this.tvSponsorDescription = tvSponsorDescription;
    this.tvSponsorLabel = tvSponsorLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseSponsorHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseSponsorHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment is done separately below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.universe_sponsor_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseSponsorHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block means one lookup returned null, and the code after the block then
    // throws.
    missingId: {
      id = R.id.ivSponsorLogo;
      AppCompatImageView ivSponsorLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSponsorLogo == null) {
        break missingId;
      }

      id = R.id.tvSponsorDescription;
      AppCompatTextView tvSponsorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsorDescription == null) {
        break missingId;
      }

      // The label is looked up last, after the logo and the description have both been found.
      id = R.id.tvSponsorLabel;
      AppCompatTextView tvSponsorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsorLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new UniverseSponsorHeaderItemBinding((ConstraintLayout) rootView, ivSponsorLogo,
          tvSponsorDescription, tvSponsorLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

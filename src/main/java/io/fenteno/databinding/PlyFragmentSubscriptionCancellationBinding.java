/*
 * Wraps a linear layout holding an image and seven text views, giving a typed field for each.
 * inflate builds the views from the layout resource and hands the root to bind. bind looks up the
 * image and then reason1 through reason7 in that order. The first child that comes back null ends
 * the search, and bind throws a NullPointerException naming that id. When all eight are present it
 * builds the binding with the root cast to LinearLayout.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentSubscriptionCancellationBinding implements ItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView reason1;

  @NonNull
  public final TextView reason2;

  @NonNull
  public final TextView reason3;

  @NonNull
  public final TextView reason4;

  @NonNull
  public final TextView reason5;

  @NonNull
  public final TextView reason6;

  @NonNull
  public final TextView reason7;

  private PlyFragmentSubscriptionCancellationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull TextView reason1, @NonNull TextView reason2,
      @NonNull TextView reason3, @NonNull TextView reason4, @NonNull TextView reason5,
      @NonNull TextView reason6, @NonNull TextView reason7) {
    this.rootView = rootView;
    this.image = image;
    this.reason1 = reason1;
    this.reason2 = reason2;
    this.reason3 = reason3;
    this.reason4 = reason4;
    this.reason5 = reason5;
    this.reason6 = reason6;
    this.reason7 = reason7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout parameters. If
    // attachToParent is true the root is added by hand below, which throws a NullPointerException
    // when parent is null.
    View root = inflater.inflate(R.layout.ply_fragment_subscription_cancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving this labeled block by break carries the failed id to
    // the code after it.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (image == null) {
        break missingId;
      }

      // The seven reason views are checked in numeric order. If reason4 is absent, the error names
      // reason4 and the lookups for reason5 to reason7 never run.
      id = R.id.reason1;
      TextView reason1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason1 == null) {
        break missingId;
      }

      id = R.id.reason2;
      TextView reason2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason2 == null) {
        break missingId;
      }

      id = R.id.reason3;
      TextView reason3 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason3 == null) {
        break missingId;
      }

      id = R.id.reason4;
      TextView reason4 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason4 == null) {
        break missingId;
      }

      id = R.id.reason5;
      TextView reason5 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason5 == null) {
        break missingId;
      }

      id = R.id.reason6;
      TextView reason6 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason6 == null) {
        break missingId;
      }

      id = R.id.reason7;
      TextView reason7 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (reason7 == null) {
        break missingId;
      }

      return new PlyFragmentSubscriptionCancellationBinding((LinearLayout) rootView, image, reason1,
          reason2, reason3, reason4, reason5, reason6, reason7);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

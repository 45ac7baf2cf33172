/*
 * Wraps a linear layout holding three text views, a nested linear layout and a leanback
 * VerticalGridView, all found by id. inflate creates the views from the layout resource and passes
 * the root to bind. bind checks the five children in declaration order and throws on the first
 * missing one; otherwise it returns the binding.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentSubscriptionCancellationTvBinding implements ItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancelContent;

  @NonNull
  public final TextView buttonCancelTitle;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final LinearLayout explainBlock;

  @NonNull
  public final VerticalGridView recyclerView;

  private PlyFragmentSubscriptionCancellationTvBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancelContent, @NonNull TextView buttonCancelTitle,
      @NonNull TextView buttonOk, @NonNull LinearLayout explainBlock,
      @NonNull VerticalGridView recyclerView) {
    this.rootView = rootView;
    this.buttonCancelContent = buttonCancelContent;
    this.buttonCancelTitle = buttonCancelTitle;
    this.buttonOk = buttonOk;
    this.explainBlock = explainBlock;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationTvBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationTvBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's layout parameters. With
    // attachToParent true the root is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.ply_fragment_subscription_cancellation_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentSubscriptionCancellationTvBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw, with id holding
    // the id it was looking for.
    missingId: {
      id = R.id.buttonCancelContent;
      TextView buttonCancelContent = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (buttonCancelContent == null) {
        break missingId;
      }

      id = R.id.buttonCancelTitle;
      TextView buttonCancelTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (buttonCancelTitle == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      TextView buttonOk = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.explainBlock;
      LinearLayout explainBlock = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (explainBlock == null) {
        break missingId;
      }

      // The view under the id named recyclerView is cast to VerticalGridView. If it has another
      // type, a ClassCastException is thrown instead of the missing-view error.
      id = R.id.recyclerView;
      VerticalGridView recyclerView = (VerticalGridView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found.
      return new PlyFragmentSubscriptionCancellationTvBinding((LinearLayout) rootView,
          buttonCancelContent, buttonCancelTitle, buttonOk, explainBlock, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

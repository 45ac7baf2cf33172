/*
 * Binds the comments_activity layout: a root ConstraintLayout holding a VideoEnabledWebView, an
 * app bar and a material toolbar. inflate creates the tree and hands its root to bind, which looks
 * up the three views by id and throws a NullPointerException naming the first one that is absent.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView;

public final class CommentsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final VideoEnabledWebView webview;

  @NonNull
  public final AppBarLayout webviewAppBar;

  @NonNull
  public final MaterialToolbar webviewToolbar;

  /**
   * The parameters come in the order app bar, toolbar, web view, which differs from both the field
   * order and bind's lookup order. Positional callers must follow this signature.
   */
  public CommentsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout webviewAppBar, @NonNull MaterialToolbar webviewToolbar,
      @NonNull VideoEnabledWebView webview) {
    this.root = rootView;
    this.webview = webview;
    this.webviewAppBar = webviewAppBar;
    this.webviewToolbar = webviewToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the addView below does it only when requested, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.comments_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The web view is looked up first, so a layout missing all three views reports the webview
      // id.
      id = R.id.webview;
      VideoEnabledWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_app_bar;
      AppBarLayout webviewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewAppBar == null) {
        break missingId;
      }

      id = R.id.webview_toolbar;
      MaterialToolbar webviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webviewToolbar == null) {
        break missingId;
      }

      // Arguments are reordered here to fit the constructor signature, with the web view last.
      return new CommentsActivityBinding((ConstraintLayout) rootView, webviewAppBar,
          webviewToolbar, webview);
    }
    // The resource name of the id recorded before the failed lookup becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#newsletter_item}.</p>
 */
public final class NewsletterItemBinding implements ViewBinding {
  /**
   * root and contentLayout are always the same ConstraintLayout instance. Changes made through
   * either field act on one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView newsletterImageView;

  @NonNull
  public final MaterialSwitch newsletterSwitch;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public NewsletterItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView newsletterImageView,
      @NonNull MaterialSwitch newsletterSwitch, @NonNull AppCompatTextView subtitleTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.newsletterImageView = newsletterImageView;
    this.newsletterSwitch = newsletterSwitch;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewsletterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the item unattached.
    return NewsletterItemBinding.inflate(inflater, null, false);
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @param parent Parent view of the inflated group of views.
   * @param attachToParent Whether views should be attached to the parent view.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewsletterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the item root itself.
    View root = inflater.inflate(R.layout.newsletter_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return NewsletterItemBinding.bind(root);
  }

  /**
   * <p>Binds layout view to {@link ViewBinding} from layout file.</p>
   *
   * @param rootView Layout view used to initialize binding.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewsletterItemBinding bind(@NonNull View rootView) {
    // The root view doubles as the content layout.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
    // The root cast above runs before any child lookup. A root of another type fails with
    // ClassCastException before a missing child could be reported.
    int id;
    missingId: {
      id = R.id.newsletterImageView;
      ImageView newsletterImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsletterImageView == null) {
        break missingId;
      }

      id = R.id.newsletterSwitch;
      MaterialSwitch newsletterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSwitch == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      AppCompatTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same rootView fills both the root and contentLayout parameters.
      return new NewsletterItemBinding((ConstraintLayout) rootView, contentLayout,
          newsletterImageView, newsletterSwitch, subtitleTextView, titleTextView);
    }
    // Reports only the first missing id in lookup order. getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

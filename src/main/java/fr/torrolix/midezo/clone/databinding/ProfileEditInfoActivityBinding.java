/*
 * Binds the profile info edit screen's layout to typed, final references: a toolbar and app bar,
 * the pseudo input with a button and info text beside it, text inputs for names, contact details
 * and address, a save button, a loading frame and two guidelines. Callers either inflate the
 * layout or pass an already-inflated root to bind. Both paths end in bind, which looks up every
 * view by id and then hands all of them to the constructor in one call. After that the fields are
 * only read, and getRoot hands back the same root view each time.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.midezo.clone.R;

public final class ProfileEditInfoActivityBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns. bind casts whatever view it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline profileEditActivityGuidelineEnd;

  @NonNull
  public final Guideline profileEditActivityGuidelineStart;

  @NonNull
  public final TextInputLayout profileEditAddressInputLayout;

  @NonNull
  public final TextInputLayout profileEditCityInputLayout;

  @NonNull
  public final TextInputLayout profileEditEmailInputLayout;

  @NonNull
  public final TextInputLayout profileEditFirstnameInputLayout;

  @NonNull
  public final AppBarLayout profileEditInfoAppBar;

  @NonNull
  public final ImageButton profileEditInfoPseudoImageButton;

  @NonNull
  public final TextView profileEditInfoPseudoInfoTextView;

  @NonNull
  public final MaterialToolbar profileEditInfoToolbar;

  @NonNull
  public final TextInputLayout profileEditLastnameInputLayout;

  /**
   * Held only as a plain FrameLayout reference; nothing in this class shows or hides it.
   */
  @NonNull
  public final FrameLayout profileEditLoadingLayout;

  @NonNull
  public final TextInputLayout profileEditPhoneInputLayout;

  @NonNull
  public final TextInputLayout profileEditPseudoInputLayout;

  @NonNull
  public final Button profileEditSaveButton;

  @NonNull
  public final TextInputLayout profileEditZipcodeInputLayout;

  public ProfileEditInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline profileEditActivityGuidelineEnd,
      @NonNull Guideline profileEditActivityGuidelineStart,
      @NonNull TextInputLayout profileEditAddressInputLayout,
      @NonNull TextInputLayout profileEditCityInputLayout,
      @NonNull TextInputLayout profileEditEmailInputLayout,
      @NonNull TextInputLayout profileEditFirstnameInputLayout,
      @NonNull AppBarLayout profileEditInfoAppBar,
      @NonNull ImageButton profileEditInfoPseudoImageButton,
      @NonNull TextView profileEditInfoPseudoInfoTextView,
      @NonNull MaterialToolbar profileEditInfoToolbar,
      @NonNull TextInputLayout profileEditLastnameInputLayout,
      @NonNull FrameLayout profileEditLoadingLayout,
      @NonNull TextInputLayout profileEditPhoneInputLayout,
      @NonNull TextInputLayout profileEditPseudoInputLayout, @NonNull Button profileEditSaveButton,
      @NonNull TextInputLayout profileEditZipcodeInputLayout) {
    this.rootView = rootView;
    this.profileEditActivityGuidelineEnd = profileEditActivityGuidelineEnd;
    this.profileEditActivityGuidelineStart = profileEditActivityGuidelineStart;
    this.profileEditAddressInputLayout = profileEditAddressInputLayout;
    this.profileEditCityInputLayout = profileEditCityInputLayout;
    this.profileEditEmailInputLayout = profileEditEmailInputLayout;
    this.profileEditFirstnameInputLayout = profileEditFirstnameInputLayout;
    this.profileEditInfoAppBar = profileEditInfoAppBar;
    this.profileEditInfoPseudoImageButton = profileEditInfoPseudoImageButton;
    this.profileEditInfoPseudoInfoTextView = profileEditInfoPseudoInfoTextView;
    this.profileEditInfoToolbar = profileEditInfoToolbar;
    this.profileEditLastnameInputLayout = profileEditLastnameInputLayout;
    this.profileEditLoadingLayout = profileEditLoadingLayout;
    this.profileEditPhoneInputLayout = profileEditPhoneInputLayout;
    this.profileEditPseudoInputLayout = profileEditPseudoInputLayout;
    this.profileEditSaveButton = profileEditSaveButton;
    this.profileEditZipcodeInputLayout = profileEditZipcodeInputLayout;
  }

  /**
   * Declared as ConstraintLayout rather than View, so callers can use it as one without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until a caller adds it somewhere.
   */
  @NonNull
  public static ProfileEditInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static ProfileEditInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, while a given
    // parent still supplies the root's layout params. Attaching is done by hand below, so bind
    // always receives the root.
    View root = inflater.inflate(R.layout.profile_edit_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any expected id fails here, with the exception raised at the end of
    // bind.
    return bind(root);
  }

  @NonNull
  public static ProfileEditInfoActivityBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // Each step writes id before its lookup, so when a break leaves this labeled block, id still
    // names the view that was not found. The order of the checks decides which id is reported when
    // several are missing.
    missingId: {
      id = R.id.profileEditActivityGuidelineEnd;
      // The type is taken from the variable's declared type, so a view whose id matches but whose
      // class differs fails here with ClassCastException, not with the missing-id message.
      Guideline profileEditActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (profileEditActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.profileEditActivityGuidelineStart;
      Guideline profileEditActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (profileEditActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.profileEditAddressInputLayout;
      TextInputLayout profileEditAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditAddressInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditCityInputLayout;
      TextInputLayout profileEditCityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditCityInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditEmailInputLayout;
      TextInputLayout profileEditEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditFirstnameInputLayout;
      TextInputLayout profileEditFirstnameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditFirstnameInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditInfoAppBar;
      AppBarLayout profileEditInfoAppBar = ViewBindings.findChildViewById(rootView, id);
      if (profileEditInfoAppBar == null) {
        break missingId;
      }

      id = R.id.profileEditInfoPseudoImageButton;
      ImageButton profileEditInfoPseudoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (profileEditInfoPseudoImageButton == null) {
        break missingId;
      }

      id = R.id.profileEditInfoPseudoInfoTextView;
      TextView profileEditInfoPseudoInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileEditInfoPseudoInfoTextView == null) {
        break missingId;
      }

      id = R.id.profileEditInfoToolbar;
      MaterialToolbar profileEditInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profileEditInfoToolbar == null) {
        break missingId;
      }

      id = R.id.profileEditLastnameInputLayout;
      TextInputLayout profileEditLastnameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditLastnameInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditLoadingLayout;
      FrameLayout profileEditLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditLoadingLayout == null) {
        break missingId;
      }

      id = R.id.profileEditPhoneInputLayout;
      TextInputLayout profileEditPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditPseudoInputLayout;
      TextInputLayout profileEditPseudoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditPseudoInputLayout == null) {
        break missingId;
      }

      id = R.id.profileEditSaveButton;
      Button profileEditSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (profileEditSaveButton == null) {
        break missingId;
      }

      id = R.id.profileEditZipcodeInputLayout;
      TextInputLayout profileEditZipcodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditZipcodeInputLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ProfileEditInfoActivityBinding((ConstraintLayout) rootView,
          profileEditActivityGuidelineEnd, profileEditActivityGuidelineStart,
          profileEditAddressInputLayout, profileEditCityInputLayout, profileEditEmailInputLayout,
          profileEditFirstnameInputLayout, profileEditInfoAppBar, profileEditInfoPseudoImageButton,
          profileEditInfoPseudoInfoTextView, profileEditInfoToolbar, profileEditLastnameInputLayout,
          profileEditLoadingLayout, profileEditPhoneInputLayout, profileEditPseudoInputLayout,
          profileEditSaveButton, profileEditZipcodeInputLayout);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, so a
    // missing city field, for example, produces a message ending in id/profileEditCityInputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so a caller catching other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

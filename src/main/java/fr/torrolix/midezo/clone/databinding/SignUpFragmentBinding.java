/*
 * Holds typed references to the sign_up_fragment layout: its ConstraintLayout root, two
 * guidelines, a plain view, text views, two TextInputLayouts and three MaterialButtons. Views are
 * created through inflate, which always ends in bind, or by passing an existing root to bind. bind
 * searches the root's descendants for seventeen ids in alphabetical order and builds the binding
 * only if all are found. The first missing id is turned into a readable resource name and thrown
 * as a NullPointerException.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.midezo.clone.R;

public final class SignUpFragmentBinding implements ViewBinding {
  /**
   * This is the same object as the view passed to bind, cast to ConstraintLayout, and getRoot
   * returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Guidelines are looked up like any other child, so a layout that drops one makes bind throw
   * even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline authenticationActivityGuidelineEnd;

  @NonNull
  public final Guideline authenticationActivityGuidelineStart;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View safeAreaBottom;

  @NonNull
  public final TextView signUpFragmentCGUAndPrivacyPolicyInfo;

  @NonNull
  public final TextView signUpFragmentCGUButton;

  @NonNull
  public final TextView signUpFragmentCGVButton;

  @NonNull
  public final TextView signUpFragmentDescription;

  /**
   * Refers to the TextInputLayout container. No EditText is bound, so the entered text has to be
   * reached through this wrapper.
   */
  @NonNull
  public final TextInputLayout signUpFragmentEmailInputLayout;

  @NonNull
  public final MaterialButton signUpFragmentFacebookButton;

  @NonNull
  public final MaterialButton signUpFragmentGoogleButton;

  @NonNull
  public final TextView signUpFragmentOrLabel;

  @NonNull
  public final TextInputLayout signUpFragmentPasswordInputLayout;

  @NonNull
  public final TextView signUpFragmentPrivacyPolicyButton;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view with this id must be an
   * AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView signUpFragmentSignInButton;

  @NonNull
  public final MaterialButton signUpFragmentSignUpButton;

  @NonNull
  public final TextView signUpFragmentSignUpTitle;

  @NonNull
  public final TextView signUpFragmentTitle;

  /**
   * Stores the given views without any lookup or null check. Only bind verifies that each one
   * exists before calling this constructor.
   */
  public SignUpFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline authenticationActivityGuidelineEnd,
      @NonNull Guideline authenticationActivityGuidelineStart, @NonNull View safeAreaBottom,
      @NonNull TextView signUpFragmentCGUAndPrivacyPolicyInfo,
      @NonNull TextView signUpFragmentCGUButton, @NonNull TextView signUpFragmentCGVButton,
      @NonNull TextView signUpFragmentDescription,
      @NonNull TextInputLayout signUpFragmentEmailInputLayout,
      @NonNull MaterialButton signUpFragmentFacebookButton,
      @NonNull MaterialButton signUpFragmentGoogleButton, @NonNull TextView signUpFragmentOrLabel,
      @NonNull TextInputLayout signUpFragmentPasswordInputLayout,
      @NonNull TextView signUpFragmentPrivacyPolicyButton,
      @NonNull AppCompatTextView signUpFragmentSignInButton,
      @NonNull MaterialButton signUpFragmentSignUpButton, @NonNull TextView signUpFragmentSignUpTitle,
      @NonNull TextView signUpFragmentTitle) {
    this.root = root;
    this.authenticationActivityGuidelineEnd = authenticationActivityGuidelineEnd;
    this.authenticationActivityGuidelineStart = authenticationActivityGuidelineStart;
    this.safeAreaBottom = safeAreaBottom;
    this.signUpFragmentCGUAndPrivacyPolicyInfo = signUpFragmentCGUAndPrivacyPolicyInfo;
    this.signUpFragmentCGUButton = signUpFragmentCGUButton;
    this.signUpFragmentCGVButton = signUpFragmentCGVButton;
    this.signUpFragmentDescription = signUpFragmentDescription;
    this.signUpFragmentEmailInputLayout = signUpFragmentEmailInputLayout;
    this.signUpFragmentFacebookButton = signUpFragmentFacebookButton;
    this.signUpFragmentGoogleButton = signUpFragmentGoogleButton;
    this.signUpFragmentOrLabel = signUpFragmentOrLabel;
    this.signUpFragmentPasswordInputLayout = signUpFragmentPasswordInputLayout;
    this.signUpFragmentPrivacyPolicyButton = signUpFragmentPrivacyPolicyButton;
    this.signUpFragmentSignInButton = signUpFragmentSignInButton;
    this.signUpFragmentSignUpButton = signUpFragmentSignUpButton;
    this.signUpFragmentSignUpTitle = signUpFragmentSignUpTitle;
    this.signUpFragmentTitle = signUpFragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout, narrowing the View in the ViewBinding signature, so callers can
    // use the root as a ConstraintLayout without a cast.
    return root;
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root. With true it would
    // return the parent, and bind would search and cast the wrong view. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.sign_up_fragment, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    // id is assigned before each search, not after, which is what lets the message name the
    // failing view.
    missingId: {
      id = R.id.authenticationActivityGuidelineEnd;
      // findChildViewById is generic, so the type check happens on this assignment. A view of
      // another class under this id throws ClassCastException here rather than returning null.
      Guideline authenticationActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.authenticationActivityGuidelineStart;
      Guideline authenticationActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.safeAreaBottom;
      View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottom == null) {
        break missingId;
      }

      id = R.id.signUpFragmentCGUAndPrivacyPolicyInfo;
      TextView signUpFragmentCGUAndPrivacyPolicyInfo = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentCGUAndPrivacyPolicyInfo == null) {
        break missingId;
      }

      id = R.id.signUpFragmentCGUButton;
      TextView signUpFragmentCGUButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentCGUButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentCGVButton;
      TextView signUpFragmentCGVButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentCGVButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentDescription;
      TextView signUpFragmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentDescription == null) {
        break missingId;
      }

      id = R.id.signUpFragmentEmailInputLayout;
      TextInputLayout signUpFragmentEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.signUpFragmentFacebookButton;
      MaterialButton signUpFragmentFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentFacebookButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentGoogleButton;
      MaterialButton signUpFragmentGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentGoogleButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentOrLabel;
      TextView signUpFragmentOrLabel = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentOrLabel == null) {
        break missingId;
      }

      id = R.id.signUpFragmentPasswordInputLayout;
      TextInputLayout signUpFragmentPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.signUpFragmentPrivacyPolicyButton;
      TextView signUpFragmentPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentPrivacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentSignInButton;
      AppCompatTextView signUpFragmentSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentSignInButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentSignUpButton;
      MaterialButton signUpFragmentSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentSignUpButton == null) {
        break missingId;
      }

      id = R.id.signUpFragmentSignUpTitle;
      TextView signUpFragmentSignUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentSignUpTitle == null) {
        break missingId;
      }

      id = R.id.signUpFragmentTitle;
      TextView signUpFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpFragmentTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root itself must be a
      // ConstraintLayout for the cast to pass. The argument order must match the constructor's
      // parameter order, because many neighbouring parameters share the type TextView and a swap
      // would still compile.
      return new SignUpFragmentBinding((ConstraintLayout) rootView, authenticationActivityGuidelineEnd,
          authenticationActivityGuidelineStart, safeAreaBottom, signUpFragmentCGUAndPrivacyPolicyInfo,
          signUpFragmentCGUButton, signUpFragmentCGVButton, signUpFragmentDescription,
          signUpFragmentEmailInputLayout, signUpFragmentFacebookButton, signUpFragmentGoogleButton,
          signUpFragmentOrLabel, signUpFragmentPasswordInputLayout, signUpFragmentPrivacyPolicyButton,
          signUpFragmentSignInButton, signUpFragmentSignUpButton, signUpFragmentSignUpTitle,
          signUpFragmentTitle);
    }
    // id still holds the lookup that broke out. If the password layout is missing, the message
    // ends in id/signUpFragmentPasswordInputLayout, even when later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception also propagates out of inflate, since inflate returns the result of bind
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

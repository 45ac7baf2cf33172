/*
 * Gives typed access to the views of the log_in_fragment layout, so code using the screen reads
 * fields rather than looking up each control. The inflate overloads build the view tree and pass
 * it to bind. bind checks thirteen child ids in a fixed order inside a labeled block and throws on
 * the first one that is absent. Only then does it create the binding, whose final fields are set
 * once in the constructor and always refer to one view tree.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.midezo.clone.R;

public final class LogInFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline authenticationActivityGuidelineEnd;

  @NonNull
  public final Guideline authenticationActivityGuidelineStart;

  @NonNull
  public final TextView logInFragmentDescription;

  @NonNull
  public final TextInputLayout logInFragmentEmailInputLayout;

  @NonNull
  public final MaterialButton logInFragmentFacebookButton;

  @NonNull
  public final TextView logInFragmentForgottenPasswordButton;

  @NonNull
  public final MaterialButton logInFragmentGoogleButton;

  @NonNull
  public final MaterialButton logInFragmentLogInButton;

  @NonNull
  public final TextView logInFragmentOrLabel;

  @NonNull
  public final TextInputLayout logInFragmentPasswordInputLayout;

  @NonNull
  public final TextView logInFragmentSignUpButton;

  @NonNull
  public final TextView logInFragmentTitle;

  @NonNull
  public final View safeAreaBottom;

  /**
   * Takes the root plus thirteen children in the order bind finds them and assigns them without
   * checks, so views passed by hand are kept exactly as given.
   */
  public LogInFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline authenticationActivityGuidelineEnd,
      @NonNull Guideline authenticationActivityGuidelineStart,
      @NonNull TextView logInFragmentDescription,
      @NonNull TextInputLayout logInFragmentEmailInputLayout,
      @NonNull MaterialButton logInFragmentFacebookButton,
      @NonNull TextView logInFragmentForgottenPasswordButton,
      @NonNull MaterialButton logInFragmentGoogleButton,
      @NonNull MaterialButton logInFragmentLogInButton, @NonNull TextView logInFragmentOrLabel,
      @NonNull TextInputLayout logInFragmentPasswordInputLayout,
      @NonNull TextView logInFragmentSignUpButton, @NonNull TextView logInFragmentTitle,
      @NonNull View safeAreaBottom) {
    this.rootView = rootView;
    this.authenticationActivityGuidelineEnd = authenticationActivityGuidelineEnd;
    this.authenticationActivityGuidelineStart = authenticationActivityGuidelineStart;
    this.logInFragmentDescription = logInFragmentDescription;
    this.logInFragmentEmailInputLayout = logInFragmentEmailInputLayout;
    this.logInFragmentFacebookButton = logInFragmentFacebookButton;
    this.logInFragmentForgottenPasswordButton = logInFragmentForgottenPasswordButton;
    this.logInFragmentGoogleButton = logInFragmentGoogleButton;
    this.logInFragmentLogInButton = logInFragmentLogInButton;
    this.logInFragmentOrLabel = logInFragmentOrLabel;
    this.logInFragmentPasswordInputLayout = logInFragmentPasswordInputLayout;
    this.logInFragmentSignUpButton = logInFragmentSignUpButton;
    this.logInFragmentTitle = logInFragmentTitle;
    this.safeAreaBottom = safeAreaBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent only supplies layout params, and
    // the root is added by addView below when asked.
    View root = inflater.inflate(R.layout.log_in_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogInFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // Any failed lookup breaks to the throw after this block, skipping both the remaining lookups
    // and the return.
    missingId: {
      id = R.id.authenticationActivityGuidelineEnd;
      // findChildViewById searches below the root for the id and returns null if nothing matches;
      // a view of a different class fails the assignment with ClassCastException.
      Guideline authenticationActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.authenticationActivityGuidelineStart;
      Guideline authenticationActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.logInFragmentDescription;
      TextView logInFragmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentDescription == null) {
        break missingId;
      }

      id = R.id.logInFragmentEmailInputLayout;
      TextInputLayout logInFragmentEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.logInFragmentFacebookButton;
      MaterialButton logInFragmentFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentFacebookButton == null) {
        break missingId;
      }

      id = R.id.logInFragmentForgottenPasswordButton;
      TextView logInFragmentForgottenPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentForgottenPasswordButton == null) {
        break missingId;
      }

      id = R.id.logInFragmentGoogleButton;
      MaterialButton logInFragmentGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentGoogleButton == null) {
        break missingId;
      }

      id = R.id.logInFragmentLogInButton;
      MaterialButton logInFragmentLogInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentLogInButton == null) {
        break missingId;
      }

      id = R.id.logInFragmentOrLabel;
      TextView logInFragmentOrLabel = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentOrLabel == null) {
        break missingId;
      }

      id = R.id.logInFragmentPasswordInputLayout;
      TextInputLayout logInFragmentPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.logInFragmentSignUpButton;
      TextView logInFragmentSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentSignUpButton == null) {
        break missingId;
      }

      id = R.id.logInFragmentTitle;
      TextView logInFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (logInFragmentTitle == null) {
        break missingId;
      }

      id = R.id.safeAreaBottom;
      // Matched by id only, so whatever view carries safeAreaBottom is accepted, but it must still
      // be present.
      View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottom == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LogInFragmentBinding((ConstraintLayout) rootView,
          authenticationActivityGuidelineEnd, authenticationActivityGuidelineStart,
          logInFragmentDescription, logInFragmentEmailInputLayout, logInFragmentFacebookButton,
          logInFragmentForgottenPasswordButton, logInFragmentGoogleButton, logInFragmentLogInButton,
          logInFragmentOrLabel, logInFragmentPasswordInputLayout, logInFragmentSignUpButton,
          logInFragmentTitle, safeAreaBottom);
    }
    // Example: with the Google button absent, the breaks stop at that step, id still equals
    // R.id.logInFragmentGoogleButton, and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of yielding a null field, so a layout out of step
    // with this class fails inside bind rather than at a later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

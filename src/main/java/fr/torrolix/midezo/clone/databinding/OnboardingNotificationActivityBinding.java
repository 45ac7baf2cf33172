/*
 * Binds the onboarding_notification_activity layout: a root ConstraintLayout plus nine children
 * covering two Guidelines, two MaterialButtons, a plain Button, a FragmentContainerView, a nested
 * ConstraintLayout and two plain Views named safeAreaTop and safeAreaBottom. inflate creates the
 * view tree and passes its root to bind; bind fetches the nine children one after another and
 * constructs the binding only once all are found. The constructor takes them in the same order as
 * the fields, which is also the lookup order in bind.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class OnboardingNotificationActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline onBoardingNotificationGuidelineEnd;

    @NonNull
    public final Guideline onBoardingNotificationGuidelineStart;

    @NonNull
    public final MaterialButton onboardingNotificationEnableButton;

    @NonNull
    public final FragmentContainerView onboardingNotificationFeature;

    @NonNull
    public final ConstraintLayout onboardingNotificationFooter;

    @NonNull
    public final MaterialButton onboardingNotificationLaterButton;

    @NonNull
    public final Button onboardingNotificationSkipButton;

    @NonNull
    public final View safeAreaBottom;

    @NonNull
    public final View safeAreaTop;

    public OnboardingNotificationActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline onBoardingNotificationGuidelineEnd,
            @NonNull Guideline onBoardingNotificationGuidelineStart,
            @NonNull MaterialButton onboardingNotificationEnableButton,
            @NonNull FragmentContainerView onboardingNotificationFeature,
            @NonNull ConstraintLayout onboardingNotificationFooter,
            @NonNull MaterialButton onboardingNotificationLaterButton,
            @NonNull Button onboardingNotificationSkipButton, @NonNull View safeAreaBottom,
            @NonNull View safeAreaTop) {
        this.rootView = rootView;
        this.onBoardingNotificationGuidelineEnd = onBoardingNotificationGuidelineEnd;
        this.onBoardingNotificationGuidelineStart = onBoardingNotificationGuidelineStart;
        this.onboardingNotificationEnableButton = onboardingNotificationEnableButton;
        this.onboardingNotificationFeature = onboardingNotificationFeature;
        this.onboardingNotificationFooter = onboardingNotificationFooter;
        this.onboardingNotificationLaterButton = onboardingNotificationLaterButton;
        this.onboardingNotificationSkipButton = onboardingNotificationSkipButton;
        this.safeAreaBottom = safeAreaBottom;
        this.safeAreaTop = safeAreaTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingNotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root comes back detached and without
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingNotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself rather than the
        // parent; attaching happens in the addView below, which needs parent non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.onboarding_notification_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingNotificationActivityBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        // Nine lookups share one id variable; a miss at the seventh step, the skip button, breaks
        // out with id equal to R.id.onboardingNotificationSkipButton, and the later checks for
        // safeAreaBottom and safeAreaTop never run, so further missing ids go unreported.
        missingId: {
            id = R.id.onBoardingNotificationGuidelineEnd;
            Guideline onBoardingNotificationGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (onBoardingNotificationGuidelineEnd == null) {
                break missingId;
            }

            id = R.id.onBoardingNotificationGuidelineStart;
            Guideline onBoardingNotificationGuidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (onBoardingNotificationGuidelineStart == null) {
                break missingId;
            }

            id = R.id.onboardingNotificationEnableButton;
            MaterialButton onboardingNotificationEnableButton = ViewBindings.findChildViewById(rootView, id);
            if (onboardingNotificationEnableButton == null) {
                break missingId;
            }

            id = R.id.onboardingNotificationFeature;
            FragmentContainerView onboardingNotificationFeature = ViewBindings.findChildViewById(rootView, id);
            if (onboardingNotificationFeature == null) {
                break missingId;
            }

            id = R.id.onboardingNotificationFooter;
            // The footer is looked up as a ConstraintLayout; a view of another class under this id
            // fails the implicit cast with ClassCastException instead of taking the missing-id
            // path.
            ConstraintLayout onboardingNotificationFooter = ViewBindings.findChildViewById(rootView, id);
            if (onboardingNotificationFooter == null) {
                break missingId;
            }

            id = R.id.onboardingNotificationLaterButton;
            MaterialButton onboardingNotificationLaterButton = ViewBindings.findChildViewById(rootView, id);
            if (onboardingNotificationLaterButton == null) {
                break missingId;
            }

            id = R.id.onboardingNotificationSkipButton;
            // The skip control is typed as Button, so a MaterialButton under this id would also
            // match, while the enable and later buttons must be MaterialButton or a subclass of
            // it.
            Button onboardingNotificationSkipButton = ViewBindings.findChildViewById(rootView, id);
            if (onboardingNotificationSkipButton == null) {
                break missingId;
            }

            id = R.id.safeAreaBottom;
            View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
            if (safeAreaBottom == null) {
                break missingId;
            }

            id = R.id.safeAreaTop;
            View safeAreaTop = ViewBindings.findChildViewById(rootView, id);
            if (safeAreaTop == null) {
                break missingId;
            }

            return new OnboardingNotificationActivityBinding((ConstraintLayout) rootView,
                    onBoardingNotificationGuidelineEnd, onBoardingNotificationGuidelineStart,
                    onboardingNotificationEnableButton, onboardingNotificationFeature,
                    onboardingNotificationFooter, onboardingNotificationLaterButton,
                    onboardingNotificationSkipButton, safeAreaBottom, safeAreaTop);
        }
        // The message uses the full resource name, with package, type and entry, so a missing
        // safeAreaTop is reported by a name ending in id/safeAreaTop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

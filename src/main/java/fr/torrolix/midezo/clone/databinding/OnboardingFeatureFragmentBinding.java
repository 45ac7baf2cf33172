/*
 * Binds the onboarding_feature_fragment layout, holding the root ConstraintLayout, two TextViews,
 * an ImageView and a Guideline. Both inflate overloads route through bind, which resolves the four
 * children in field order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. The fields are final
 * and assigned once, so a binding stays tied to the one view tree it was built from.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class OnboardingFeatureFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView onboardingFeatureDescription;

    @NonNull
    public final ImageView onboardingFeatureImage;

    @NonNull
    public final Guideline onboardingFeatureImageGuideline;

    @NonNull
    public final TextView onboardingFeatureTitle;

    public OnboardingFeatureFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView onboardingFeatureDescription,
            @NonNull ImageView onboardingFeatureImage,
            @NonNull Guideline onboardingFeatureImageGuideline,
            @NonNull TextView onboardingFeatureTitle) {
        this.rootView = rootView;
        this.onboardingFeatureDescription = onboardingFeatureDescription;
        this.onboardingFeatureImage = onboardingFeatureImage;
        this.onboardingFeatureImageGuideline = onboardingFeatureImageGuideline;
        this.onboardingFeatureTitle = onboardingFeatureTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingFeatureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form returns a detached root with no parent-derived layout params,
        // leaving attachment to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingFeatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is false so inflate returns the layout root itself rather
        // than the parent, which is what bind expects; attaching is done by addView below.
        View root = inflater.inflate(R.layout.onboarding_feature_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingFeatureFragmentBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        // Each lookup writes the shared id before testing, so the value left at a break is exactly
        // the id that failed; for a layout missing only the image, id ends as
        // R.id.onboardingFeatureImage.
        missingId: {
            id = R.id.onboardingFeatureDescription;
            TextView onboardingFeatureDescription = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFeatureDescription == null) {
                break missingId;
            }

            id = R.id.onboardingFeatureImage;
            ImageView onboardingFeatureImage = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFeatureImage == null) {
                break missingId;
            }

            id = R.id.onboardingFeatureImageGuideline;
            Guideline onboardingFeatureImageGuideline = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFeatureImageGuideline == null) {
                break missingId;
            }

            id = R.id.onboardingFeatureTitle;
            // Title and description are both TextView, so swapping their ids in the layout would
            // still bind without error, each field then pointing at the other's view.
            TextView onboardingFeatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFeatureTitle == null) {
                break missingId;
            }

            return new OnboardingFeatureFragmentBinding((ConstraintLayout) rootView,
                    onboardingFeatureDescription, onboardingFeatureImage,
                    onboardingFeatureImageGuideline, onboardingFeatureTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

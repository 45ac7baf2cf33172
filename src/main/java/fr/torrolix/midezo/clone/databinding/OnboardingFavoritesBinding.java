/*
 * Binds the onboarding_favorites layout, exposing its root ConstraintLayout, a
 * FragmentContainerView, a MaterialButton and a plain View with id safeAreaBottom. inflate
 * produces the view tree and hands it to bind, which looks up the three children in turn and
 * either returns the filled binding or throws naming the first absent id.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class OnboardingFavoritesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView onboardingContainerView;

    @NonNull
    public final MaterialButton onboardingFavoritesNextButton;

    @NonNull
    public final View safeAreaBottom;

    public OnboardingFavoritesBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView onboardingContainerView,
            @NonNull MaterialButton onboardingFavoritesNextButton, @NonNull View safeAreaBottom) {
        this.rootView = rootView;
        this.onboardingContainerView = onboardingContainerView;
        this.onboardingFavoritesNextButton = onboardingFavoritesNextButton;
        this.safeAreaBottom = safeAreaBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingFavoritesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params matched to
        // that parent; the explicit addView then attaches only on request, and requires parent to
        // be non-null in that case.
        View root = inflater.inflate(R.layout.onboarding_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingFavoritesBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        missingId: {
            id = R.id.onboardingContainerView;
            // A found view of the wrong class, say a plain FrameLayout under this id, fails the
            // implicit cast with ClassCastException rather than reaching the missing-id path.
            FragmentContainerView onboardingContainerView = ViewBindings.findChildViewById(rootView, id);
            if (onboardingContainerView == null) {
                break missingId;
            }

            id = R.id.onboardingFavoritesNextButton;
            MaterialButton onboardingFavoritesNextButton = ViewBindings.findChildViewById(rootView, id);
            if (onboardingFavoritesNextButton == null) {
                break missingId;
            }

            // safeAreaBottom is typed as View, so any widget carrying this id passes; only its
            // absence can fail this step.
            id = R.id.safeAreaBottom;
            View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
            if (safeAreaBottom == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, because bind receives it as a bare View
            // and casts it here.
            return new OnboardingFavoritesBinding((ConstraintLayout) rootView,
                    onboardingContainerView, onboardingFavoritesNextButton, safeAreaBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

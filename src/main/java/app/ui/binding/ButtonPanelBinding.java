/*
 * Holds the views of a panel layout, built from an inflated root by bind. bind checks four child
 * views by ID in a fixed order, keeps the button and version text, and wraps the root with variant
 * 1. getRoot reads variant to choose how the shared group field is cast.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.evdarix.onereader.R;

import core.ItemBinding;
import views.ViewFinder;

public final class ButtonPanelBinding implements ItemBinding {
    public final int variant;
    @NonNull
    public final ViewGroup group;
    @NonNull
    public final View view;
    @NonNull
    public final View view1;

    public ButtonPanelBinding(@NonNull ViewGroup rootView, @NonNull View startUiButton,
                              @NonNull View versionText, int variant) {
        this.variant = variant;
        this.group = rootView;
        this.view = startUiButton;
        this.view1 = versionText;
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so that, when one returns null, the exception names the
        // first missing view; for example, a null startUiButton leaves id at R.id.startUiButton.
        int id;
        id = R.id.loaderImageView;
        TextView loaderImageView = ViewFinder.findChildViewById(R.id.loaderImageView, rootView);
        if (loaderImageView != null) {
            id = R.id.placholderTextView;
            ImageView placholderTextView = ViewFinder.findChildViewById(R.id.placholderTextView, rootView);
            if (placholderTextView != null) {
                id = R.id.startUiButton;
                MaterialButton startUiButton = ViewFinder.findChildViewById(R.id.startUiButton, rootView);
                if (startUiButton != null) {
                    id = R.id.versionText;
                    TextView versionText = ViewFinder.findChildViewById(R.id.versionText, rootView);
                    if (versionText != null) {
                        // Reached only when all four lookups return non-null. The first two views
                        // are checked but not kept, and a root that is not a ConstraintLayout
                        // throws ClassCastException.
                        return new ButtonPanelBinding((ConstraintLayout) rootView, startUiButton,
                                versionText, 1);
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Variant 0 casts group to FrameLayout and any other value casts it to ConstraintLayout,
        // so bind's variant 1 takes the ConstraintLayout branch.
        switch (variant) {
            case 0:
                return (FrameLayout) group;
            default:
                return (ConstraintLayout) group;
        }
    }
}

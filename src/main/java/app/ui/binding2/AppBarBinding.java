/*
 * Gives field access to the views of an app bar so callers avoid repeated lookups. bind() searches
 * the given root for four required children in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. Otherwise it builds a binding marked as variant 1.
 * getRoot() casts the stored root by that variant, so the variant and the root's real class must
 * agree or the cast throws.
 */
package app.ui.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;
import views.ViewFinder;
import core.ItemBinding;

public final class AppBarBinding implements ItemBinding {

    // Which of the layouts sharing this binding it was built from.
    public final int variant;

    @NonNull
    public final ViewGroup rootView;

    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView titleText;

    public AppBarBinding(@NonNull ViewGroup rootView, @NonNull View firstView,
                         @NonNull View secondView, @NonNull MaterialButton actionButton,
                         @NonNull TextView titleText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Variant 0 casts the root to ConstraintLayout and any other value casts it to
        // AppBarLayout. The cast only checks the type, so variant 0 with an AppBarLayout root
        // throws ClassCastException.
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            default:
                return (AppBarLayout) rootView;
        }
    }

    @NonNull
    public static AppBarBinding bind(@NonNull View rootView) {
        // id is overwritten before every lookup, so after a break it still names the missing view,
        // and no later view is searched.
        int id;
        missingId: {
            id = R.id.first_image_5;
            ImageView firstImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.second_image_2;
            ImageView secondImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.action_button_3;
            MaterialButton actionButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.title_text_2;
            AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
            if (titleText == null) {
                break missingId;
            }

            // bind() always yields variant 1, which matches the AppBarLayout cast; that cast
            // throws ClassCastException if rootView is some other class.
            return new AppBarBinding((AppBarLayout) rootView, firstImage, secondImage, actionButton,
                    titleText, 1);
        }
        // Reached only by a break. A missing title_text_2, for example, gives a message ending in
        // id/title_text_2, since getResourceName returns the package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

/*
 * Inflates constraint_two_text and binds its ConstraintLayout root to two TextViews. inflate()
 * requires an icon and both text views, checked in that order, and throws a NullPointerException
 * naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.midezo.clone.R;
import views.ViewFinder;
import core.ItemBinding;

public final class ConstraintTwoTextBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;

    public ConstraintTwoTextBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull TextView textOne, @NonNull TextView textTwo) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @NonNull
    public static ConstraintTwoTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and may be null; the
        // returned root is not yet in any hierarchy.
        View root = inflater.inflate(R.layout.constraint_two_text, parent, false);
        int id;
        missingId: {
            // The icon is checked so that a layout without it fails here, but the binding keeps no
            // reference to it.
            id = R.id.icon;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(id, root);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = (TextView) ViewFinder.findChildViewById(id, root);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.text_two;
            TextView textTwo = (TextView) ViewFinder.findChildViewById(id, root);
            if (textTwo == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException
            // instead of the missing-view error.
            return new ConstraintTwoTextBinding((ConstraintLayout) root, textOne, textTwo);
        }
        // For example, a missing text_two leaves id at R.id.text_two, and the message ends in
        // id/text_two.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }


}

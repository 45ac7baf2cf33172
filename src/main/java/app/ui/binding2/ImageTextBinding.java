/*
 * Inflates image_text_item and keeps its ConstraintLayout root and one TextView. inflate() checks
 * for an icon and then a text view, throws a NullPointerException naming the first absent ID, and
 * builds the binding only when both are found.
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

public final class ImageTextBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // returned root itself.
        View root = inflater.inflate(R.layout.image_text_item, parent, false);
        int id;
        missingId: {
            // The icon must exist for inflation to succeed, yet only the text view is stored in
            // the binding.
            id = R.id.icon_3;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(id, root);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text_4;
            TextView text = (TextView) ViewFinder.findChildViewById(id, root);
            if (text == null) {
                break missingId;
            }

            return new ImageTextBinding((ConstraintLayout) root, text);
        }
        // A break reaches here with id still set; a missing text_4, for example, gives a message
        // ending in id/text_4.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import fr.torrolix.midezo.clone.R;
import views.ViewFinder;

/**
 * Views of the audio page's offer block: one button.
 */
public final class CtaBlockBinding {
    @NonNull
    public final View root;
    @NonNull
    public final Button button;

    public CtaBlockBinding(@NonNull View root, @NonNull Button button) {
        this.root = root;
        this.button = button;
    }

    /**
     * Inflates the layout without attaching it to parent; throws NullPointerException when the
     * button is absent.
     */
    @NonNull
    public static CtaBlockBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.cta_secondary_block, parent, false);
        Button button = ViewFinder.findChildViewById(R.id.button, root);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button));
        }
        return new CtaBlockBinding(root, button);
    }
}

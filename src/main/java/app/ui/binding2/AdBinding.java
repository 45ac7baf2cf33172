package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import fr.torrolix.midezo.clone.R;
import views.ViewFinder;

/**
 * Binding of an ad block: the frame a provider's ad view is added to, and the error layout shown
 * when the ad fails to load.
 */
public final class AdBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final Error errorBinding;

    public AdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer, @NonNull Error errorBinding) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.errorBinding = errorBinding;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The included error layout.
     */
    public static final class Error {
        @NonNull
        public final View rootView;

        public Error(@NonNull View rootView) {
            this.rootView = rootView;
        }

        @NonNull
        public View getRoot() {
            return rootView;
        }
    }

    /**
     * Inflates the layout without attaching it to parent, which only supplies layout params.
     * Throws NullPointerException naming the first required view that is absent.
     */
    @NonNull
    public static AdBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.ad, parent, false);
        int id;
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = ViewFinder.findChildViewById(id, root);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ad_error;
            View error = ViewFinder.findChildViewById(id, root);
            if (error == null) {
                break missingId;
            }

            return new AdBinding((FrameLayout) root, adContainer, new Error(error));
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

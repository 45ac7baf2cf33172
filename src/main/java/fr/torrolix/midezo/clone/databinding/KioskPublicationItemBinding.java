/*
 * Binds one kiosk_publication_item row, whose root is a LinearLayout. The row holds a title, a
 * description, a download-state text, an image, a circular progress indicator and a success icon.
 * inflate builds the row and hands it to bind. bind finds the six children in a fixed order and
 * returns a binding only when every one is present. Otherwise it throws naming the first missing
 * id. Unlike the fragment bindings here, the root type is LinearLayout, both in the field and in
 * getRoot.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import fr.torrolix.midezo.clone.R;

public final class KioskPublicationItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView kioskPublicationDownloadState;

    @NonNull
    public final TextView kioskPublicationItemDescription;

    @NonNull
    public final ImageView kioskPublicationItemImage;

    /**
     * The progress indicator and the success icon are both required children; bind does not treat
     * either as optional.
     */
    @NonNull
    public final CircularProgressIndicator kioskPublicationItemProgress;

    @NonNull
    public final ImageView kioskPublicationItemSuccessIcon;

    @NonNull
    public final TextView kioskPublicationItemTitle;

    /**
     * Each argument is kept as-is in a final field; nothing here checks for null or ties the views
     * to rootView.
     */
    public KioskPublicationItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView kioskPublicationDownloadState,
            @NonNull TextView kioskPublicationItemDescription,
            @NonNull ImageView kioskPublicationItemImage,
            @NonNull CircularProgressIndicator kioskPublicationItemProgress,
            @NonNull ImageView kioskPublicationItemSuccessIcon,
            @NonNull TextView kioskPublicationItemTitle) {
        this.rootView = rootView;
        this.kioskPublicationDownloadState = kioskPublicationDownloadState;
        this.kioskPublicationItemDescription = kioskPublicationItemDescription;
        this.kioskPublicationItemImage = kioskPublicationItemImage;
        this.kioskPublicationItemProgress = kioskPublicationItemProgress;
        this.kioskPublicationItemSuccessIcon = kioskPublicationItemSuccessIcon;
        this.kioskPublicationItemTitle = kioskPublicationItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KioskPublicationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KioskPublicationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent lets the row's root layout attributes become LayoutParams even when
        // attachToParent is false and the row is not added.
        View root = inflater.inflate(R.layout.kiosk_publication_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KioskPublicationItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the error path below reports exactly the view whose
        // lookup returned null.
        missingId: {
            // The lookup order is fixed: download state, description, image, progress, success
            // icon, title. When several views are missing, the earliest in this order is the one
            // named.
            id = R.id.kioskPublicationDownloadState;
            TextView kioskPublicationDownloadState = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationDownloadState == null) {
                break missingId;
            }

            id = R.id.kioskPublicationItemDescription;
            TextView kioskPublicationItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationItemDescription == null) {
                break missingId;
            }

            id = R.id.kioskPublicationItemImage;
            ImageView kioskPublicationItemImage = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationItemImage == null) {
                break missingId;
            }

            id = R.id.kioskPublicationItemProgress;
            CircularProgressIndicator kioskPublicationItemProgress = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationItemProgress == null) {
                break missingId;
            }

            id = R.id.kioskPublicationItemSuccessIcon;
            ImageView kioskPublicationItemSuccessIcon = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationItemSuccessIcon == null) {
                break missingId;
            }

            id = R.id.kioskPublicationItemTitle;
            TextView kioskPublicationItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (kioskPublicationItemTitle == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the row's root is not a LinearLayout. A
            // ConstraintLayout root, as in the other layouts here, would fail at this point.
            return new KioskPublicationItemBinding((LinearLayout) rootView,
                    kioskPublicationDownloadState, kioskPublicationItemDescription,
                    kioskPublicationItemImage, kioskPublicationItemProgress,
                    kioskPublicationItemSuccessIcon, kioskPublicationItemTitle);
        }
        // If only the title is missing, five lookups succeed and id ends as
        // R.id.kioskPublicationItemTitle, so getResourceName supplies that entry's full name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the views of one profile row layout: two image views, a title text view and a separator
 * view. inflate loads R.layout.profile_button_item and passes its root to bind. bind resolves each
 * ID in order and throws a NullPointerException naming the first one it does not find.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ProfileButtonItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView profileButtonItemArrowImageView;

    @NonNull
    public final AppCompatImageView profileButtonItemPictoImageView;

    @NonNull
    public final TextView profileButtonItemTitleTextView;

    @NonNull
    public final View profileButtonSeparatorView;

    public ProfileButtonItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView profileButtonItemArrowImageView,
            @NonNull AppCompatImageView profileButtonItemPictoImageView,
            @NonNull TextView profileButtonItemTitleTextView, @NonNull View profileButtonSeparatorView) {
        this.rootView = rootView;
        this.profileButtonItemArrowImageView = profileButtonItemArrowImageView;
        this.profileButtonItemPictoImageView = profileButtonItemPictoImageView;
        this.profileButtonItemTitleTextView = profileButtonItemTitleTextView;
        this.profileButtonSeparatorView = profileButtonSeparatorView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same single-exit pattern as the screen binding: id records the ID being looked up, a null
     * result breaks out of the labeled block, and the code after it reports that ID. When several
     * IDs are missing, the lookup order decides which one is named.
     */
    @NonNull
    public static ProfileButtonItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.profileButtonItemArrowImageView;
            AppCompatImageView profileButtonItemArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileButtonItemArrowImageView == null) {
                break missingId;
            }

            id = R.id.profileButtonItemPictoImageView;
            AppCompatImageView profileButtonItemPictoImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileButtonItemPictoImageView == null) {
                break missingId;
            }

            id = R.id.profileButtonItemTitleTextView;
            TextView profileButtonItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileButtonItemTitleTextView == null) {
                break missingId;
            }

            id = R.id.profileButtonSeparatorView;
            // The separator is typed as plain View, so a view of any class with this ID is
            // accepted.
            View profileButtonSeparatorView = ViewBindings.findChildViewById(rootView, id);
            if (profileButtonSeparatorView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // after all four lookups have succeeded.
            return new ProfileButtonItemBinding((ConstraintLayout) rootView,
                    profileButtonItemArrowImageView, profileButtonItemPictoImageView,
                    profileButtonItemTitleTextView, profileButtonSeparatorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileButtonItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and done below, so bind receives the item root; parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.profile_button_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

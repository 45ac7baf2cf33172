/*
 * Wraps the search_city_city_item layout, a ConstraintLayout row holding a check image and a text
 * label. inflate builds it, and bind looks up ivCheck and then tvLabel by id and stores both with
 * the root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class SearchCityCityItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Looked up first, so when both children are missing the error names ivCheck.
     */
    @NonNull
    public final AppCompatImageView ivCheck;

    @NonNull
    public final AppCompatTextView tvLabel;

    public SearchCityCityItemBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView ivCheck, @NonNull AppCompatTextView tvLabel) {
        this.root = root;
        this.ivCheck = ivCheck;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchCityCityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCityCityItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only gives layout params. With attachToParent true, a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.search_city_city_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCityCityItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivCheck;
            // The lookup is generic, so a view with this id that is not an AppCompatImageView
            // throws ClassCastException on assignment.
            AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new SearchCityCityItemBinding((ConstraintLayout) rootView, ivCheck, tvLabel);
        }
        // id still holds the id of the failed lookup, and here it becomes the resource name used
        // in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the search_city_title_item layout. inflate builds the tree and delegates to bind, which
 * finds the one tvLabel under the ConstraintLayout root and returns a new instance holding both.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class SearchCityTitleItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Shares its id with the labels of the other row layouts. The lookup is limited to this root,
     * so it resolves within this row's tree.
     */
    @NonNull
    public final AppCompatTextView tvLabel;

    public SearchCityTitleItemBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatTextView tvLabel) {
        this.root = root;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchCityTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCityTitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. A null parent with attachToParent true makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.search_city_title_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCityTitleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvLabel;
            // A view with this id that is not an AppCompatTextView causes ClassCastException here
            // instead of the missing-view error.
            AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            return new SearchCityTitleItemBinding((ConstraintLayout) rootView, tvLabel);
        }
        // Only tvLabel can be missing, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

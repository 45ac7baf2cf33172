/*
 * Wraps the search_city_container_item layout. inflate builds the tree and hands its root to bind.
 * bind looks up chevron, childrenContainer, parentItem and tvLabel by id, in that order, and
 * returns a new instance only when all four are found. The root and parentItem are both
 * ConstraintLayouts but are separate views held in separate fields.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class SearchCityContainerItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView chevron;

    /**
     * Typed as LinearLayoutCompat, so a view with this id of another class makes bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final LinearLayoutCompat childrenContainer;

    @NonNull
    public final ConstraintLayout parentItem;

    @NonNull
    public final AppCompatTextView tvLabel;

    public SearchCityContainerItemBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView chevron,
        @NonNull LinearLayoutCompat childrenContainer,
        @NonNull ConstraintLayout parentItem,
        @NonNull AppCompatTextView tvLabel
    ) {
        this.root = root;
        this.chevron = chevron;
        this.childrenContainer = childrenContainer;
        this.parentItem = parentItem;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchCityContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCityContainerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. attachToParent true with a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.search_city_container_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCityContainerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reset before each lookup, so a break leaves it on the first missing view. For
            // example, with childrenContainer and tvLabel both absent, the second check breaks and
            // childrenContainer is reported.
            id = R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }

            id = R.id.childrenContainer;
            LinearLayoutCompat childrenContainer = ViewBindings.findChildViewById(rootView, id);
            if (childrenContainer == null) {
                break missingId;
            }

            id = R.id.parentItem;
            ConstraintLayout parentItem = ViewBindings.findChildViewById(rootView, id);
            if (parentItem == null) {
                break missingId;
            }

            // R.id.tvLabel is shared with the other row layouts here. The lookup is scoped to this
            // rootView, so each binding gets the label of its own tree.
            id = R.id.tvLabel;
            AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            return new SearchCityContainerItemBinding((ConstraintLayout) rootView, chevron, childrenContainer,
                    parentItem, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

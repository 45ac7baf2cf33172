/*
 * Wraps the search_city_horizontal_list_item layout, whose root is itself a
 * PrioritySwipeRecyclerView, so bind performs no child lookups and only casts the root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView;

import fr.torrolix.midezo.clone.R;

public final class SearchCityHorizontalListItemBinding implements ViewBinding {

    @NonNull
    public final PrioritySwipeRecyclerView root;

    public SearchCityHorizontalListItemBinding(@NonNull PrioritySwipeRecyclerView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public PrioritySwipeRecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static SearchCityHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCityHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. attachToParent true with a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.search_city_horizontal_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCityHorizontalListItemBinding bind(@NonNull View rootView) {
        // No lookup dereferences rootView, so this explicit check is what rejects null; casting
        // null would otherwise succeed.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a PrioritySwipeRecyclerView.
        return new SearchCityHorizontalListItemBinding((PrioritySwipeRecyclerView) rootView);
    }
}

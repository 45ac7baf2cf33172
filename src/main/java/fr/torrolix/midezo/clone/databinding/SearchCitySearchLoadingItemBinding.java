/*
 * Wraps the search_city_search_loading_item layout. bind looks up no children, so an instance
 * carries nothing but the ConstraintLayout root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.R;

public final class SearchCitySearchLoadingItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public SearchCitySearchLoadingItemBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchCitySearchLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCitySearchLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true it must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.search_city_search_loading_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCitySearchLoadingItemBinding bind(@NonNull View rootView) {
        // No lookup dereferences rootView, so this check is what rejects null; a cast of null
        // would pass silently.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new SearchCitySearchLoadingItemBinding((ConstraintLayout) rootView);
    }
}

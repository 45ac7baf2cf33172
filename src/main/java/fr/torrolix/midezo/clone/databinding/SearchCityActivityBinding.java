/*
 * Wraps the search_city_activity layout. inflate builds the tree and hands its root to bind, which
 * looks up eight views by id: the search input, the save button and its container, the back and
 * close buttons, the list, the title and the toolbar. It returns one instance holding them all
 * with the ConstraintLayout root. The order of the lookups decides which id is reported when
 * several are missing. The fields are final, so a binding stays tied to one view tree, and
 * inflating again yields a new binding.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.torrolix.midezo.clone.R;

public final class SearchCityActivityBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextInputEditText etSearchInput;

    @NonNull
    public final MaterialButton saveButton;

    /**
     * Typed only as View, so bind accepts any view class under this id, while the other fields
     * require their specific widget types.
     */
    @NonNull
    public final View saveButtonContainer;

    @NonNull
    public final ImageButton searchCityActivityBackButton;

    @NonNull
    public final ImageButton searchCityActivityCloseButton;

    @NonNull
    public final RecyclerView searchCityActivityRecyclerView;

    @NonNull
    public final AppCompatTextView searchCityActivityTitle;

    /**
     * Its id is the last one checked, so it is reported only when every other view was found.
     */
    @NonNull
    public final AppBarLayout searchCityActivityToolbar;

    public SearchCityActivityBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextInputEditText etSearchInput,
        @NonNull MaterialButton saveButton,
        @NonNull View saveButtonContainer,
        @NonNull ImageButton searchCityActivityBackButton,
        @NonNull ImageButton searchCityActivityCloseButton,
        @NonNull RecyclerView searchCityActivityRecyclerView,
        @NonNull AppCompatTextView searchCityActivityTitle,
        @NonNull AppBarLayout searchCityActivityToolbar
    ) {
        this.root = root;
        this.etSearchInput = etSearchInput;
        this.saveButton = saveButton;
        this.saveButtonContainer = saveButtonContainer;
        this.searchCityActivityBackButton = searchCityActivityBackButton;
        this.searchCityActivityCloseButton = searchCityActivityCloseButton;
        this.searchCityActivityRecyclerView = searchCityActivityRecyclerView;
        this.searchCityActivityTitle = searchCityActivityTitle;
        this.searchCityActivityToolbar = searchCityActivityToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchCityActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchCityActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only and attaching is done by hand, so
        // attachToParent true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.search_city_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCityActivityBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break leaves it on the first missing view.
        // For example, if saveButton and the title are both missing, the second check breaks on
        // saveButton and the title is never looked up.
        missingId: {
            id = R.id.etSearchInput;
            // The lookup is generic, so a view with this id but another class fails with
            // ClassCastException on assignment rather than with the missing-view error.
            TextInputEditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
            if (etSearchInput == null) {
                break missingId;
            }

            id = R.id.saveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.saveButtonContainer;
            View saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (saveButtonContainer == null) {
                break missingId;
            }

            id = R.id.searchCityActivityBackButton;
            ImageButton searchCityActivityBackButton = ViewBindings.findChildViewById(rootView, id);
            if (searchCityActivityBackButton == null) {
                break missingId;
            }

            id = R.id.searchCityActivityCloseButton;
            ImageButton searchCityActivityCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (searchCityActivityCloseButton == null) {
                break missingId;
            }

            id = R.id.searchCityActivityRecyclerView;
            RecyclerView searchCityActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (searchCityActivityRecyclerView == null) {
                break missingId;
            }

            id = R.id.searchCityActivityTitle;
            AppCompatTextView searchCityActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (searchCityActivityTitle == null) {
                break missingId;
            }

            id = R.id.searchCityActivityToolbar;
            AppBarLayout searchCityActivityToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchCityActivityToolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout. The arguments must
            // follow the constructor's parameter order, because several of them share a type.
            return new SearchCityActivityBinding((ConstraintLayout) rootView, etSearchInput, saveButton,
                    saveButtonContainer, searchCityActivityBackButton, searchCityActivityCloseButton,
                    searchCityActivityRecyclerView, searchCityActivityTitle, searchCityActivityToolbar);
        }
        // Gives the resource name for the message; in the example above it ends in id/saveButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

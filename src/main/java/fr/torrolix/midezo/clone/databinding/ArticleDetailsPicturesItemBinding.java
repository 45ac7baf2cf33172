/*
 * Wraps the inflated picture-item layout and keeps typed references to its ConstraintLayout root
 * and six children: the backButton and forwardButton images, a card, a carousel list, and the
 * credits and description text views. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up every child by id and constructs the instance only if all of them are found.
 * The fields are final, so once built the references never change, and callers read them instead
 * of searching the tree again.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;
import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView;

public final class ArticleDetailsPicturesItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final PrioritySwipeRecyclerView carouselRecyclerView;

    @NonNull
    public final AppCompatTextView creditsTextView;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final ImageView forwardButton;

    /**
     * Stores the views as given; the lookups and null checks live in bind, not here.
     */
    public ArticleDetailsPicturesItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton,
            @NonNull CardView cardView,
            @NonNull PrioritySwipeRecyclerView carouselRecyclerView,
            @NonNull AppCompatTextView creditsTextView,
            @NonNull AppCompatTextView descriptionTextView,
            @NonNull ImageView forwardButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cardView = cardView;
        this.carouselRecyclerView = carouselRecyclerView;
        this.creditsTextView = creditsTextView;
        this.descriptionTextView = descriptionTextView;
        this.forwardButton = forwardButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsPicturesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsPicturesItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root rather than parent, and bind
        // needs that root. The parent only shapes the layout params, and attachToParent true
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.article_details_pictures_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsPicturesItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a null result breaks out with id naming the missing
        // view. For example, if backButton and cardView are found but the carousel is not, id is
        // R.id.carouselRecyclerView and the later views are not searched.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.carouselRecyclerView;
            PrioritySwipeRecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (carouselRecyclerView == null) {
                break missingId;
            }

            id = R.id.creditsTextView;
            AppCompatTextView creditsTextView = ViewBindings.findChildViewById(rootView, id);
            if (creditsTextView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.forwardButton;
            ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ArticleDetailsPicturesItemBinding((ConstraintLayout) rootView, backButton,
                    cardView, carouselRecyclerView, creditsTextView, descriptionTextView,
                    forwardButton);
        }
        // getResourceName gives the readable name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the sponsor item layout's ConstraintLayout root with a name text view and a sponsor image
 * view. Inflation goes through bind, which finds both children by id and fails naming the first
 * one missing.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsSponsorItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageView sponsorImageView;

    /**
     * The constructor takes the image before the name, unlike the field order and the lookup order
     * in bind. Positional callers must therefore pass sponsorImageView second and nameTextView
     * third.
     */
    public ArticleDetailsSponsorItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView sponsorImageView, @NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.sponsorImageView = sponsorImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsSponsorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsSponsorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_details_sponsor_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsSponsorItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // nameTextView is looked up first, so when both are absent the message names
            // R.id.nameTextView. id is set before each lookup, so at a break it always holds the
            // one that failed.
            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.sponsorImageView;
            ImageView sponsorImageView = ViewBindings.findChildViewById(rootView, id);
            if (sponsorImageView == null) {
                break missingId;
            }

            // The arguments follow the constructor's order, image then name, not the order in
            // which they were found.
            return new ArticleDetailsSponsorItemBinding((ConstraintLayout) rootView,
                    sponsorImageView, nameTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

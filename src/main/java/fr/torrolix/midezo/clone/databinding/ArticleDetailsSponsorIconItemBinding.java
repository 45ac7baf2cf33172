/*
 * Holds the sponsor icon layout's ConstraintLayout root and its one image view. bind finds the
 * image by id, and both inflate overloads call bind after inflating.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsSponsorIconItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView articleSponsorIcon;

    public ArticleDetailsSponsorIconItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView articleSponsorIcon) {
        this.rootView = rootView;
        this.articleSponsorIcon = articleSponsorIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsSponsorIconItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsSponsorIconItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root, not the parent. The parent only shapes
        // the layout params, and addView below needs it non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.article_details_sponsor_icon_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsSponsorIconItemBinding bind(@NonNull View rootView) {
        // With a single child there is no labeled block: the lookup result is checked directly
        // and, if it is absent, the exception names this id.
        int id = R.id.articleSponsorIcon;
        AppCompatImageView articleSponsorIcon = ViewBindings.findChildViewById(rootView, id);
        if (articleSponsorIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new ArticleDetailsSponsorIconItemBinding((ConstraintLayout) rootView,
                articleSponsorIcon);
    }
}

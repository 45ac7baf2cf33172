/*
 * Holds the sponsor disclaimer layout's ConstraintLayout root, an alert icon and the disclaimer
 * text view. Both inflate overloads produce the view tree and finish in bind. bind finds the two
 * children by id and builds the instance, or throws naming the first child it could not find.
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

public final class ArticleDetailsSponsorDisclaimerItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView articleSponsorAlertIcon;

    @NonNull
    public final AppCompatTextView articleSponsorDisclaimer;

    /**
     * Assigns the three views as given; the lookups and null checks happen in bind.
     */
    public ArticleDetailsSponsorDisclaimerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView articleSponsorAlertIcon,
            @NonNull AppCompatTextView articleSponsorDisclaimer) {
        this.rootView = rootView;
        this.articleSponsorAlertIcon = articleSponsorAlertIcon;
        this.articleSponsorDisclaimer = articleSponsorDisclaimer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsSponsorDisclaimerItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsSponsorDisclaimerItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated layout root itself instead of the parent. The parent
        // only informs the layout params, and attachToParent true requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.article_details_sponsor_disclaimer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsSponsorDisclaimerItemBinding bind(@NonNull View rootView) {
        int id;
        // If the icon is found but the disclaimer text is not, id is R.id.articleSponsorDisclaimer
        // at the break, and that name goes into the message.
        missingId: {
            id = R.id.articleSponsorAlertIcon;
            AppCompatImageView articleSponsorAlertIcon = ViewBindings.findChildViewById(rootView, id);
            if (articleSponsorAlertIcon == null) {
                break missingId;
            }

            id = R.id.articleSponsorDisclaimer;
            AppCompatTextView articleSponsorDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (articleSponsorDisclaimer == null) {
                break missingId;
            }

            return new ArticleDetailsSponsorDisclaimerItemBinding((ConstraintLayout) rootView,
                    articleSponsorAlertIcon, articleSponsorDisclaimer);
        }
        // This is reached only by a break; it converts the int id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

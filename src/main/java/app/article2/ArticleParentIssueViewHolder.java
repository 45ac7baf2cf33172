/*
 * Shows the issue an article belongs to: a cover image, an info line with issue number, page and
 * release date, and click listeners on the container, the info line and an optional secondary
 * text. The constructor requires the cover, info and container views but accepts a missing
 * secondary text, which then stays null in the binding. onModelBound wires the listeners, loads
 * the cover with Glide, applies the display mode through updateModel and formats the info text.
 * onModelUpdated only reapplies the display mode. Models that are not ArticleParentIssueModel are
 * logged under tag "r".
 */
package app.article2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import articlelist.ArticleElements.ArticleElement;
import articlelist.ArticleElements.ArticleElementViewHolder;
import app.ui.binding.ArticleParentIssueBinding;
import app.chat2.ProfileClickListener;
import listitem.AlertModel;
import views.ViewFinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel;
import com.evdarix.onereader.feature.base.view.OrTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ArticleParentIssueViewHolder extends ArticleElementViewHolder {
    public final ArticleParentIssueBinding binding;

    public ArticleParentIssueViewHolder(View view) {
        super(view);
        int i = 2131427814;
        ImageView coverView = (ImageView) ViewFinder.findChildViewById(2131427814, view);
        if (coverView != null) {
            i = 2131428201;
            OrTextView infoView = (OrTextView) ViewFinder.findChildViewById(2131428201, view);
            if (infoView != null) {
                // This lookup is not null-checked and does not update i, so a missing secondary
                // text never triggers the exception.
                TextView secondaryTextView = (TextView) ViewFinder.findChildViewById(2131428526, view);
                i = 2131428564;
                ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(2131428564, view);
                if (container != null) {
                    binding = new ArticleParentIssueBinding((ConstraintLayout) view, coverView, infoView, secondaryTextView, container);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onModelBound(AlertModel alertModel) {
        ArticleElement model2 = (ArticleElement) alertModel;
        // The guard checks only the class, while the header holders also check an element type.
        if (!(model2 instanceof ArticleParentIssueModel)) {
            Log.d("r", "onModelUpdated: model wrong type " + model2);
            return;
        }
        ArticleParentIssueBinding binding = this.binding;

        OnArticleClickListener brake = new OnArticleClickListener(model2, this);
        binding.container.setOnClickListener(brake);
        View secondaryText = binding.secondaryTextView;
        // Guards the optional view that the constructor accepted without a null check.
        if (secondaryText != null) {
            OnArticleTextClickListener brake2 = new OnArticleTextClickListener(model2, this);
            secondaryText.setOnClickListener(brake2);
        }

        ProfileClickListener article2 = new ProfileClickListener(1, model2, this);
        binding.infoView.setOnClickListener(article2);
        // Glide is scoped to the cover view itself here, while the header holders scope it to the
        // item's context.
        RequestManager requestManager = Glide.with(binding.coverView);
        RequestBuilder buildStages = requestManager.load(((ArticleParentIssueModel) model2).getCoverUrl());
        ImageView imageView = binding.coverView;
        buildStages.into(imageView);
        updateModel(model2);
        // The release date is optional; when it is absent, the info text gets an empty date slot
        // instead of null.
        Date date2 = ((ArticleParentIssueModel) model2).getReleaseDate();
        String string;
        if (date2 != null) {
            // The pattern gives the full weekday, the day of month, the full month name and a
            // four-digit year, with names in the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
            string = format.format(date2);
        } else {
            string = null;
        }
        String parentDate = string != null ? string : "";
        // The string resource receives the issue number, the page as a string and the date text,
        // in that order.
        binding.infoView.setText(this.itemView.getContext().getString(2132083507, ((ArticleParentIssueModel) model2).getNumber(), String.valueOf(((ArticleParentIssueModel) model2).getPage()), parentDate));
    }

    @Override
    public final void onModelUpdated(AlertModel alertModel) {
        updateModel((ArticleElement) alertModel);
    }

    public final void updateModel(ArticleElement articleElement) {
        if (!(articleElement instanceof ArticleParentIssueModel)) {
            Log.d("r", "onModelUpdated: model wrong type " + articleElement);
            return;
        }
        this.binding.infoView.applyDisplayMode(articleElement.getDisplayMode());
    }
}

/*
 * Shows a header with an image, the header texts and an optional caption. The constructor binds
 * the texts, caption and image views and throws with the resource name of the first one missing.
 * onModelBound accepts only an ArticleNativeHeaderModel of type HALF_WIDTH_HEADER. It loads the
 * image with Glide, sets the texts and a root click listener, fills or hides the caption, then
 * applies the display mode through updateModel, which onModelUpdated also calls. Wrong models are
 * logged under tag "f" on bind and ignored silently on update.
 */
package app.article2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import articlelist.ArticleElements.ArticleElement;
import articlelist.ArticleElements.ArticleElementType;
import articlelist.ArticleElements.ArticleElementViewHolder;
import app.ui.binding.ArticleTextHeaderBinding;
import bitmaptransform.FitCenterTransform;
import app.callbacks2.ClickActionListener;
import diskcache.DiskCacheStrategy;
import vision.FaceCenterCropTransform;
import app.media.json.HtmlCompat;
import listitem.AlertModel;
import runtime.Unit;
import textutil.StringUtils;
import views.ViewFinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evdarix.onereader.data.article.ImageContent;
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel;
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView;
import com.evdarix.onereader.utils.ViewExtKt;

public final class ArticleTextHeaderViewHolder extends ArticleElementViewHolder {
    public final ArticleTextHeaderBinding binding;

    public ArticleTextHeaderViewHolder(View view) {
        super(view);
        // i tracks the ID being looked up, so the message below names the lookup that failed.
        int i = 2131427535;
        ArticleHeaderTextsView headerTexts = (ArticleHeaderTextsView) ViewFinder.findChildViewById(2131427535, view);
        if (headerTexts != null) {
            i = 2131427680;
            TextView captionView = (TextView) ViewFinder.findChildViewById(2131427680, view);
            if (captionView != null) {
                i = 2131428624;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131428624, view);
                if (imageView != null) {
                    this.binding = new ArticleTextHeaderBinding((ConstraintLayout) view, headerTexts, captionView, imageView);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onModelBound(AlertModel alertModel) {
        ArticleElement articleElement = (ArticleElement) alertModel;
        if (!(articleElement instanceof ArticleNativeHeaderModel) || articleElement.getType() != ArticleElementType.HALF_WIDTH_HEADER) {
            Log.d("f", "onModelBound: model wrong type " + articleElement);
            return;
        }
        RequestManager requestManager = Glide.with(this.itemView.getContext());
        ImageContent content = ((ArticleNativeHeaderModel) articleElement).getImageContent();
        // Builds the same request as the full-height holder: a missing image content loads a null
        // model, at HIGH priority with the PRESET disk cache strategy.
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) requestManager.load(content != null ? content.getUrl() : null).priority(Priority.HIGH)).diskCacheStrategy(DiskCacheStrategy.PRESET);
        // Uses face-aware cropping when the model enables it, fit-center otherwise.
        if (((ArticleNativeHeaderModel) articleElement).isFaceCropEnabled()) {
            request = (RequestBuilder) request.transform(new FaceCenterCropTransform(), true);
        } else {
            request = (RequestBuilder) request.transform(new FitCenterTransform(), true);
        }

        request.into(this.binding.imageView);

        this.binding.headerTexts.setModel((ArticleNativeHeaderModel) articleElement);
        ClickActionListener subClick = new ClickActionListener(articleElement, 1);
        this.binding.root.setOnClickListener(subClick);
        ImageContent content2 = ((ArticleNativeHeaderModel) articleElement).getImageContent();
        TextView captionView = this.binding.captionView;
        // unit acts as a flag. It becomes non-null only when a caption was set, and stays null for
        // a missing image content or a missing caption.
        Unit unit = null;

        if (content2 != null) {
            String caption = content2.getCaption();

            if (caption != null) {
                ViewExtKt.show(captionView);
                // The caption is trimmed before HTML parsing, so surrounding whitespace does not
                // reach the displayed text.
                captionView.setText(HtmlCompat.fromHtml(StringUtils.trim(caption).toString(), null));
                unit = Unit.INSTANCE;
            }
        }
        // Hiding in the null case clears a caption shown by an earlier bind whose model had one.
        if (unit == null) {
            ViewExtKt.hide(captionView);
        }
        updateModel(articleElement);
    }

    @Override
    public final void onModelUpdated(AlertModel alertModel) {
        updateModel((ArticleElement) alertModel);
    }

    public final void updateModel(ArticleElement articleElement) {
        // A model of another type is skipped here with no log.
        if (articleElement instanceof ArticleNativeHeaderModel && articleElement.getType() == ArticleElementType.HALF_WIDTH_HEADER) {
            this.binding.headerTexts.applyDisplayMode(articleElement.getDisplayMode());
        }
    }
}

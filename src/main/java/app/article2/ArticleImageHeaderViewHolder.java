/*
 * Shows a full-height article header: an image loaded with Glide, header texts, an optional issue
 * logo and a click listener on the root. The constructor resolves the child views into a binding
 * and fails fast when one is absent. onModelBound loads and wires everything, then calls
 * updateModel, which onModelUpdated also calls. A model that is not an ArticleNativeHeaderModel of
 * type FULL_HEIGHT_HEADER is logged under tag "c" and binds nothing.
 */
package app.article2;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import articlelist.ArticleElements.ArticleElement;
import articlelist.ArticleElements.ArticleElementType;
import articlelist.ArticleElements.ArticleElementViewHolder;
import app.ui.binding.ArticleImageHeaderBinding;
import bitmaptransform.FitCenterTransform;
import diskcache.DiskCacheStrategy;
import vision.FaceCenterCropTransform;
import listitem.AlertModel;
import target.ViewTarget;
import views.ViewFinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evdarix.onereader.data.article.ImageContent;
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel;
import com.evdarix.onereader.feature.article.view.ArticleHeaderHalfHeightTextsView;
import com.evdarix.onereader.utils.ViewExtKt;

public final class ArticleImageHeaderViewHolder extends ArticleElementViewHolder {
    public final ArticleImageHeaderBinding binding;

    public ArticleImageHeaderViewHolder(View view) {
        super(view);
        // i always holds the ID of the lookup in progress, so the exception below names whichever
        // lookup failed first.
        int i = 2131427460;
        // This first child is only checked for presence; it is not stored in the binding.
        if ((ImageView) ViewFinder.findChildViewById(2131427460, view) != null) {
            i = 2131427535;
            ArticleHeaderHalfHeightTextsView headerTexts = (ArticleHeaderHalfHeightTextsView) ViewFinder.findChildViewById(2131427535, view);
            if (headerTexts != null) {
                i = 2131428330;
                ImageView issueLogoView = (ImageView) ViewFinder.findChildViewById(2131428330, view);
                if (issueLogoView != null) {
                    i = 2131428624;
                    ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131428624, view);
                    if (imageView != null) {
                        binding = new ArticleImageHeaderBinding((FrameLayout) view, headerTexts, issueLogoView, imageView);
                        return;
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the ID in i into a readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onModelBound(AlertModel alertModel) {
        ArticleElement articleElement = (ArticleElement) alertModel;
        // Both checks must pass before the casts below; a wrong model returns before any view is
        // touched.
        if (!(articleElement instanceof ArticleNativeHeaderModel) || articleElement.getType() != ArticleElementType.FULL_HEIGHT_HEADER) {
            Log.d("c", "onModelBound: model wrong type " + articleElement);
            return;
        }

        RequestManager requestManager = Glide.with(this.itemView.getContext());
        ImageContent content = ((ArticleNativeHeaderModel) articleElement).getImageContent();

        // A null image content becomes a null load model instead of throwing here. The request
        // runs at HIGH priority with the PRESET disk cache strategy.
        RequestBuilder request = (RequestBuilder) ((RequestBuilder) requestManager.load(content != null ? content.getUrl() : null).priority(Priority.HIGH)).diskCacheStrategy(DiskCacheStrategy.PRESET);
        // Uses face-aware cropping when the model enables it, otherwise fit-center scaling;
        // exactly one transform is applied.
        if (((ArticleNativeHeaderModel) articleElement).isFaceCropEnabled()) {
            request = (RequestBuilder) request.transform(new FaceCenterCropTransform(), true);
        } else {
            request = (RequestBuilder) request.transform(new FitCenterTransform(), true);
        }

        request.into(this.binding.imageView);
        this.binding.headerTexts.setModel((ArticleNativeHeaderModel) articleElement);
        NavToggleClickListener clickListener = new NavToggleClickListener(articleElement, 0);
        this.binding.root.setOnClickListener(clickListener);

        String issueLogo = ((ArticleNativeHeaderModel) articleElement).getIssueLogo();
        ImageView imageView2 = this.binding.issueLogoView;
        // logoTarget stays null unless a logo URL exists. That null hides the logo view below, so
        // a model without a logo hides a view that an earlier bind may have shown.
        ViewTarget<ImageView, Drawable> logoTarget = null;
        if (issueLogo != null) {
            ViewExtKt.show(imageView2);

            logoTarget = Glide.with(this.itemView.getContext()).load(((ArticleNativeHeaderModel) articleElement).getIssueLogo()).into(imageView2);
        }

        if (logoTarget == null) {
            ViewExtKt.hide(imageView2);
        }
        // Ends the first bind in the same step that onModelUpdated runs for later changes.
        updateModel(articleElement);
    }

    @Override
    public final void onModelUpdated(AlertModel alertModel) {
        updateModel((ArticleElement) alertModel);
    }

    /**
     * Only logs on a wrong type; a matching model returns without changing any view.
     */
    public final void updateModel(ArticleElement articleElement) {
        if (articleElement instanceof ArticleNativeHeaderModel
                && articleElement.getType() == ArticleElementType.FULL_HEIGHT_HEADER) {
            return;
        }
        Log.d("c", "onModelUpdated: model wrong type " + articleElement);
    }
}

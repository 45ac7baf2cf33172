/*
 * Shows an article header made only of texts. The constructor binds the single required texts view
 * and throws, naming its resource, when that view is absent. onModelBound accepts only an
 * ArticleNativeHeaderModel of type NO_IMAGE_HEADER: it hands the model to the texts view, applies
 * its display mode through updateModel and sets a root click listener. onModelUpdated reapplies
 * just the display mode. Wrong models are logged under tag "h".
 */
package app.article2;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import articlelist.ArticleElements.ArticleElement;
import articlelist.ArticleElements.ArticleElementType;
import articlelist.ArticleElements.ArticleElementViewHolder;
import app.ui.binding.ConstraintGroupBinding;
import listitem.AlertModel;
import views.ViewFinder;

import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel;
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView;

public final class ArticleNoImageHeaderViewHolder extends ArticleElementViewHolder {
    public final ConstraintGroupBinding binding;

    public ArticleNoImageHeaderViewHolder(View view) {
        super(view);

        ArticleHeaderTextsView headerTexts = (ArticleHeaderTextsView) ViewFinder.findChildViewById(2131427535, view);
        if (headerTexts != null) {
            this.binding = new ConstraintGroupBinding((ConstraintLayout) view, headerTexts, 0);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131427535)));
        }
    }

    @Override
    public final void onModelBound(AlertModel alertModel) {
        ArticleElement articleElement = (ArticleElement) alertModel;
        if (!(articleElement instanceof ArticleNativeHeaderModel) || articleElement.getType() != ArticleElementType.NO_IMAGE_HEADER) {
            Log.d("h", "onModelBound: model wrong type " + articleElement);
            return;
        }

        ((ArticleHeaderTextsView)this.binding.content).setModel((ArticleNativeHeaderModel)articleElement);
        // Applies the display mode right after the model is set, using the same step that
        // onModelUpdated repeats for later changes.
        updateModel(articleElement);
        OnClickDispatcher dispatcher = new OnClickDispatcher(articleElement, 0);
        ConstraintLayout constraintLayout = this.binding.root;
        constraintLayout.setOnClickListener(dispatcher);

    }

    @Override
    public final void onModelUpdated(AlertModel alertModel) {
        updateModel((ArticleElement) alertModel);
    }

    public final void updateModel(ArticleElement articleElement) {
        // Uses the same type guard as onModelBound, so only a matching header model's display mode
        // reaches the texts view.
        if (articleElement instanceof ArticleNativeHeaderModel && articleElement.getType() == ArticleElementType.NO_IMAGE_HEADER) {
            ((ArticleHeaderTextsView)binding.content).applyDisplayMode(articleElement.getDisplayMode());
            return;
        }
        Log.d("h", "onModelUpdated: model wrong type " + articleElement);
    }
}

/*
 * Serves list items whose header shows nothing. Both model callbacks ignore their model, so the
 * holder only keeps the view it passes to its superclass.
 */
package app.article2;

import android.view.View;

import articlelist.ArticleElements.ArticleElementViewHolder;
import listitem.AlertModel;

public final class ArticleEmptyHeaderViewHolder extends ArticleElementViewHolder {
    @Override
    public final void onModelBound(AlertModel alertModel) {
    }

    @Override
    public final void onModelUpdated(AlertModel alertModel) {
    }

    public ArticleEmptyHeaderViewHolder(View view) {
        super(view);
    }
}

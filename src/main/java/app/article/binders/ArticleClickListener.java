/*
 * Click listener that hands one fixed article to its owning live-status binder's listener; the
 * listener field is read again on each click.
 */
package app.article.binders;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleEntity;

public final class ArticleClickListener implements View.OnClickListener {

    public final LiveStatusBinder owner;
    public final ArticleEntity article;

    public ArticleClickListener(LiveStatusBinder owner, ArticleEntity article) {
        this.owner = owner;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.invoke(article);
    }
}

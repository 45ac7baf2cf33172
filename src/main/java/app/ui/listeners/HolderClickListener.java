/*
 * Dispatches a click for a RecyclerView holder by $clickOrigin: code 0 passes an ArticleEntity to
 * an ArticleViewHolder's onArticleClicked callback, and any other code hands a MenuRow to a
 * MenuListAdapter.MenuItemHolder's onItemClicked.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midezo.kmm.logic.article.ArticleEntity;

import listeners.MenuListAdapter;
import listeners.MenuRow;

public final class HolderClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder $onArticleClicked;
    public final int $clickOrigin;
    public final Object $article;

    /**
     * Takes the holder, then the payload, then the code; the payload's type must match the holder
     * type the code selects, since both are cast only on click.
     */
    public HolderClickListener(RecyclerView.ViewHolder holder, Object article, int clickOrigin) {
        this.$clickOrigin = clickOrigin;
        this.$onArticleClicked = holder;
        this.$article = article;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((ArticleViewHolder) this.$onArticleClicked).onArticleClicked.invoke((ArticleEntity) this.$article);
                return;
            default:
                ((MenuListAdapter.MenuItemHolder) this.$onArticleClicked).onItemClicked((MenuRow) this.$article);
                return;
        }
    }
}

/*
 * Handles a click for a RecyclerView holder according to $clickOrigin: code 0 reports the article
 * to a SponsoredArticleViewHolder's onArticleClicked callback, and any other code passes the
 * holder, the stored object and the clicked view to c5_2.d.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midezo.kmm.logic.article.ArticleEntity;

import io.didomi.sdk.W4_2;
import io.didomi.sdk.c5_2;

public final class HolderArticleClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder $onArticleClicked;
    public final int $clickOrigin;
    public final Object $article;

    /**
     * Arguments come as holder, payload, then code; the holder and payload are stored untyped, so
     * their concrete types must match the code or the cast in onClick throws ClassCastException.
     */
    public HolderArticleClickListener(RecyclerView.ViewHolder holder, Object article, int clickOrigin) {
        this.$clickOrigin = clickOrigin;
        this.$onArticleClicked = holder;
        this.$article = article;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((SponsoredArticleViewHolder) this.$onArticleClicked).onArticleClicked.invoke((ArticleEntity) this.$article);
                return;
            default:
                c5_2.d((c5_2) this.$onArticleClicked, (W4_2) this.$article, view);
                return;
        }
    }
}

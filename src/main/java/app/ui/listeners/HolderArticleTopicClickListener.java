/*
 * Sends a topic of a sponsored article, the result of passing the article's topics to Wc.q.L, to
 * the holder's onArticleTopicClicked callback when the view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

public final class HolderArticleTopicClickListener implements View.OnClickListener {
    public final ArticleEntity $article;
    public final SponsoredArticleViewHolder this$0;

    public HolderArticleTopicClickListener(SponsoredArticleViewHolder sponsoredArticleViewHolder, ArticleEntity articleEntity) {
        this.$article = articleEntity;
        this.this$0 = sponsoredArticleViewHolder;
    }

    @Override
    public final void onClick(View view) {
        TopicEntity topicEntity = Wc.q.L(this.$article.topics);
        // A null result means no callback, so the click does nothing.
        if (topicEntity != null) {
            this.this$0.onArticleTopicClicked.invoke(topicEntity);
        }
    }
}

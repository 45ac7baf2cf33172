/*
 * Forwards a click on a live article to the holder's onArticleTopicClicked callback, passing the
 * topic that Wc.q.L returns for the article's topics.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

public final class ArticleTopicClickListener implements View.OnClickListener {
    public final ArticleEntity $article;
    public final LiveArticleViewHolder this$0;

    public ArticleTopicClickListener(LiveArticleViewHolder liveArticleViewHolder, ArticleEntity articleEntity) {
        this.$article = articleEntity;
        this.this$0 = liveArticleViewHolder;
    }

    @Override
    public final void onClick(View view) {
        TopicEntity topicEntity = Wc.q.L(this.$article.topics);
        // When that call yields null, the click is ignored and no callback fires.
        if (topicEntity != null) {
            this.this$0.onArticleTopicClicked.invoke(topicEntity);
        }
    }
}

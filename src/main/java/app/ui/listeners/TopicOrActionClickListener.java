/*
 * Handles a click by $clickOrigin: code 0 reports an article's topic to an ArticleHolder's
 * onArticleTopicClicked callback, and any other code reports field a of a Vc.k_2 to a city chip
 * holder's onCityClicked.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

import ui.search.SearchResultAdapter;

public final class TopicOrActionClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $onClick;
    public final Object $topic;

    /**
     * The constructor takes the code, then $topic, then $onClick; for codes other than 0, $topic
     * holds the chip holder and $onClick the Vc.k_2, not a topic.
     */
    public TopicOrActionClickListener(int clickOrigin, Object topic, Object onClick) {
        this.$clickOrigin = clickOrigin;
        this.$topic = topic;
        this.$onClick = onClick;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                TopicEntity topicEntity = Wc.q.L(((ArticleEntity) this.$topic).topics);
                // A null result from Wc.q.L skips the callback and the click has no effect.
                if (topicEntity != null) {
                    ((ArticleHolder) this.$onClick).onArticleTopicClicked.invoke(topicEntity);
                    break;
                }
                break;
            default:
                ((SearchResultAdapter.HorizontalListViewHolder.CityAdapter.CityChipViewHolder) this.$topic).onCityClicked.invoke(((Vc.k_2) this.$onClick).a);
                break;
        }
    }
}

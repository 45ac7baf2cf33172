/*
 * Dispatches a click to one of four actions by kind: a CTA-text listener, a see-more callback with
 * a topic, the first topic of an article, or playing an audio entry's article URL. Target and
 * argument are cast per case, so they must match the types that kind expects.
 */
package app.article.binders;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleBlockEntity;
import com.midezo.kmm.logic.article.ArticleEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity;
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity;
import fr.torrolix.midezo.clone.ui.chat.ChatAdapter;

import app.ui.listeners.ArticlesContainerHolder;

import app.collections.ListUtils2;

public final class ClickActionListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickActionListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        final Object target = this.target;
        final Object argument = this.argument;

        switch (kind) {
            case 0:
                ((CtaTextBinder) target).listener.invoke((ArticleBlockEntity.Cta) argument);
                break;

            case 1:
                ((ArticlesContainerHolder) target).onSeeMoreClicked.invoke((TopicEntity) argument);
                break;

            case 2:
                // Here the roles swap: target is the article and argument the view holder. When
                // firstOrNull yields null, nothing is invoked.
                final TopicEntity topic = ListUtils2.firstOrNull(((ArticleEntity) target).topics);
                if (topic != null) {
                    ((ChatAdapter.ArticleViewHolder) argument).onArticleTopicClicked.invoke(topic);
                }
                break;

            // Every kind above 2 plays the audio entity's article URL in the target activity.
            default:
                final int defaultIndex = IAudioPlayActivity.defaultIndex;
                final String articleUrl = ((IAudioEntity) argument).articleUrl;
                ((IAudioPlayActivity) target).playUrl(articleUrl);
        }
    }
}

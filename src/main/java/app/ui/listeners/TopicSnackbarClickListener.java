/*
 * Runs one of three click actions by $clickOrigin: code 0 reports an article's topic to an
 * ArticleViewHolder, code 1 hands both objects and the view to a5_2.c, and any other code invokes
 * a stored Function0 and then calls b(3) on a Snackbar.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.midezo.kmm.logic.article.ArticleEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

import io.didomi.sdk.V4_2;
import io.didomi.sdk.a5_2;

import kotlin.jvm.functions.Function0;

public final class TopicSnackbarClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $holder;
    public final Object $listener;

    /**
     * The listener argument comes before the holder; in the last case the two are the action to
     * run and the Snackbar to act on.
     */
    public TopicSnackbarClickListener(int clickOrigin, Object listener, Object holder) {
        this.$clickOrigin = clickOrigin;
        this.$listener = listener;
        this.$holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                // For code 0 the listener slot holds the article; when Wc.q.L yields null, no
                // callback runs.
                TopicEntity topicEntity = Wc.q.L(((ArticleEntity) this.$listener).topics);
                if (topicEntity != null) {
                    ((ArticleViewHolder) this.$holder).onArticleTopicClicked.invoke(topicEntity);
                    break;
                }
                break;
            case 1:
                a5_2.c((V4_2) this.$listener, (a5_2) this.$holder, view);
                break;
            default:
                ((Function0) this.$listener).invoke();
                ((Snackbar) this.$holder).b(3);
                break;
        }
    }
}

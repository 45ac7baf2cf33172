/*
 * Click listener that picks one of five actions by kind: a CTA listener, a tag-clicked callback, a
 * reason row in a TV subscription cancellation adapter, a tracked profile service click, or
 * playing an audio entry's article URL. The untyped target and argument are cast per case, so they
 * must fit the chosen kind.
 */
package app.article.binders;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleBlockEntity;
import com.midezo.kmm.logic.topic.TopicEntity;

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity;
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity;

import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment;

import analytics.TrackerManager;

import app.profile.ProfileServiceClickHandler;

import app.ui.listeners.TopicsHolder;

import app.events.ResultEvent;

public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public MultiClickListener(int kind, Object target, Object argument) {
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
                ((CtaBinder) target).listener.invoke((ArticleBlockEntity.Cta) argument);
                break;

            case 1:
                ((TopicsHolder.TagAdapter.TagViewHolder) target).onTagClicked.invoke((TopicEntity) argument);
                break;

            case 2:
                // Only this case passes the clicked view on, together with the adapter and holder.
                PLYSubscriptionCancellationTvFragment.ReasonAdapter.c((PLYSubscriptionCancellationTvFragment.ReasonAdapter) target, (PLYSubscriptionCancellationTvFragment.HolderReason) argument, v);
                break;

            case 3:
                // Tracking runs before the handler call, so the click is recorded even if the
                // handler throws.
                TrackerManager.instance.trackServiceClick();
                ((ProfileServiceClickHandler) target).invoke((ResultEvent) argument);
                break;

            // Every kind above 3 falls through to audio playback.
            default:
                final int defaultIndex = IAudioPlayActivity.defaultIndex;
                final String articleUrl = ((IAudioEntity) argument).articleUrl;
                ((IAudioPlayActivity) target).playUrl(articleUrl);
        }
    }
}

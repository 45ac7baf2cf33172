/*
 * Dispatches a click by $clickOrigin to one of three actions: passing an article to an
 * ArticleHolder's bookmark callback, handing a ResultEvent to a ProfileServiceClickHandler, or
 * playing an audio entity's source URL in IAudioPlayActivity. Both stored objects are untyped and
 * cast only when the click happens, so the code and the objects must be paired correctly.
 */
package app.ui.listeners;

import android.view.View;

import analytics.TrackerManager;

import app.profile.ProfileServiceClickHandler;

import com.midezo.kmm.logic.article.ArticleEntity;

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity;
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity;

import results.ResultEvent;

public final class ArticleAudioClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $viewModel;
    public final Object $voiceEntity;

    public ArticleAudioClickListener(int clickOrigin, Object viewModel, Object voiceEntity) {
        this.$clickOrigin = clickOrigin;
        this.$viewModel = viewModel;
        this.$voiceEntity = voiceEntity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((ArticleHolder) this.$viewModel).onArticleBookmarkClicked.invoke((ArticleEntity) this.$voiceEntity);
                return;
            case 1:
                // Reset runs first, and the handler is invoked only if reset returns without
                // throwing.
                TrackerManager.Companion.reset();
                ((ProfileServiceClickHandler) this.$viewModel).invoke((ResultEvent) this.$voiceEntity);
                return;
            default:
                // The URL is read at click time rather than at construction; a null source makes
                // this field access throw NullPointerException.
                String url = ((IAudioEntity) this.$voiceEntity).source.url;
                ((IAudioPlayActivity) this.$viewModel).playUrl(url);
                return;
        }
    }
}

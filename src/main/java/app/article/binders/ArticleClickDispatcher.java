/*
 * Routes a view click to one of three callbacks chosen by the kind code given at construction: a
 * CTA listener, an article-clicked callback on a chat view holder, or a profile service handler.
 * Target and argument are stored untyped and cast only inside onClick, so a kind that doesn't
 * match their real types fails with a ClassCastException at click time, not at construction.
 */
package app.article.binders;

import android.view.View;

import com.midezo.kmm.logic.article.ArticleBlockEntity;
import com.midezo.kmm.logic.article.ArticleEntity;

import fr.torrolix.midezo.clone.ui.chat.ChatAdapter;

import app.profile.ProfileServiceClickHandler;

import app.events.ResultEvent;

public final class ArticleClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ArticleClickDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((CtaBinder) target).listener.invoke((ArticleBlockEntity.Cta) argument);
                break;

            case 1:
                ((ChatAdapter.ArticleViewHolder) target).onArticleClicked.invoke((ArticleEntity) argument);
                break;

            // Any kind other than 0 and 1 lands here, so the profile handler is the fallback.
            default:
                ((ProfileServiceClickHandler) target).invoke((ResultEvent) argument);
        }
    }
}

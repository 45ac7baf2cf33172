/*
 * Supplier returning, for kind 0, the plain text of a live update's HTML content, and for any
 * other kind whether the topic preferences activity was launched as a modal.
 */
package app.article.tasks;

import com.midezo.kmm.logic.article.ArticleBlockEntity;
import com.midezo.kmm.logic.article.html.HtmlTextParser;

import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity;

import kotlin.jvm.functions.Function0;

public final class DualSupplier implements Function0 {

    public final int kind;
    public final Object target;

    public DualSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (kind) {
            case 0:
                final String content = ((ArticleBlockEntity.LiveUpdate) target).content;
                // Null content yields null rather than empty text.
                return content != null ? HtmlTextParser.parseHtmlToPlain(content) : null;

            default:
                final int defaultMode = TopicPreferencesActivity.DEFAULT_MODE;
                // A missing extra reads as false; the result is a boxed Boolean.
                return ((TopicPreferencesActivity) target).getIntent().getBooleanExtra("TopicPreferencesActivity.EXTRA_AS_A_MODAL", false);
        }
    }
}

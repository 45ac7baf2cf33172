/*
 * A Function0 whose result depends on the variant and the receiver passed at construction. Variant
 * 0 treats the receiver as the chat activity and builds its ChatAdapter. Any other value treats it
 * as a PLYEventStorage and returns PLYEventStorage.a applied to it. A receiver of the wrong type
 * fails its cast only when invoke runs.
 */
package app.chat2;

import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity;
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity.ArticleClickListener;
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity.BookmarkClickListener;
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity.SuggestionClickListener;
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity.TopicClickListener;
import fr.torrolix.midezo.clone.ui.chat.ChatAdapter;

import io.fenteno.storage.PLYEventStorage;

import kotlin.jvm.functions.Function0;

public final class VariantFactory implements Function0 {
    public final int variant;
    public final Object receiver;

    public VariantFactory(Object obj, int i) {
        this.variant = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ChatAIActivity activity = (ChatAIActivity) this.receiver;
                // The session id is read as a Number and unboxed to int. The four listeners are
                // each bound to the activity by method name and JVM signature, and they go to the
                // adapter in a fixed order: suggestion (String), topic (TopicEntity), bookmark
                // (ArticleEntity) and article click (ArticleEntity). The two ArticleEntity
                // listeners share a signature shape, so swapping them would not be caught by
                // types.
                return new ChatAdapter(((Number) activity.sessionId.getValue()).intValue(), new SuggestionClickListener(1, activity, ChatAIActivity.class, "onSuggestionClicked", "onSuggestionClicked(Ljava/lang/String;)V", 0), new TopicClickListener(1, activity, ChatAIActivity.class, "onArticleTopicClicked", "onArticleTopicClicked(Lcom/midezo/kmm/logic/topic/TopicEntity;)V", 0), new BookmarkClickListener(1, activity, ChatAIActivity.class, "onArticleBookmarkClicked", "onArticleBookmarkClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0), new ArticleClickListener(1, activity, ChatAIActivity.class, "onArticleClicked", "onArticleClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0));
            default:
                PLYEventStorage storage = (PLYEventStorage) this.receiver;
                return PLYEventStorage.a(storage);
        }
    }
}

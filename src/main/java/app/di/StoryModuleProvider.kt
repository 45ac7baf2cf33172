/*
 * Chosen by kind, builds a CityTopicClient over the shared HTTP client, a ChatSourceHolder, or a
 * Jd.n_2 over StoryEntity's two subtypes; any other kind returns Qb.a_2(0).
 */
package app.di

import app.chat.ChatSource
import app.chat.ChatSourceHolder
import com.midezo.kmm.logic.story.StoryEntity

// ── Providers ─────────────────────────────────────────────────────────────────

class StoryModuleProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> remote.CityTopicClient(AppDependencies.getHttpClient())
        // storyIndex comes from UserProvider(0) and must cast to ChatSource.
        1 -> ChatSourceHolder(AppDependencies.storyIndex.value as ChatSource)
        2 -> {
            val annotations = emptyArray<Annotation>()
            val serializer = Jd.n_2(
                "com.midezo.kmm.logic.story.StoryEntity",
                StoryEntity::class,
                arrayOf(StoryEntity.Article::class, StoryEntity.Web::class),
                arrayOf(StoryEntity.Article.serializer(), StoryEntity.Web.serializer())
            )
            serializer.b = Ac.h_2.b(annotations)
            serializer
        }
        else -> Qb.a_2(0)
    }
}

/*
 * Chosen by kind, builds the ContentApi over the shared HTTP client, a StoryHolder over
 * storyRepository, or a list of factory and type pairs. Kinds 3 and 4 both return Qb.a_2(0). Any
 * other kind gives the "Ma liste de lecture" playlist entity with id "-17".
 */
package app.di

import app.article.data.ContentApi
import app.stories.StoriesViewModel
import com.midezo.kmm.logic.story.StoryManager
import fr.torrolix.midezo.clone.iaudio.core.entities.IPlaylistEntity
import story.StoryHolder

// ── Providers ─────────────────────────────────────────────────────────────────

class PlaylistModuleProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> ContentApi(AppDependencies.getHttpClient())
        1 -> {
            val defaultIndex = StoriesViewModel.DEFAULT_INDEX
            StoryHolder(AppDependencies.storyRepository.value as StoryManager)
        }
        2 -> {
            val sorted = Wc.q.b0(P3.r_2(0), i4.r_2.a.value as List<*>)
            val result = ArrayList<Any>()
            for (index in 0 until sorted.size) {
                // An element becomes a Vc.k_2 pair only when both a() and type() are non-null, and
                // type() is not called when a() is null. Skipped elements leave no gap in the
                // result.
                val target = sorted[index] as i4.f_2
                val factory = target.a()
                var entry: Vc.k_2<*, *>? = null
                if (factory != null) {
                    val type = target.type()
                    if (type != null) {
                        entry = Vc.k_2(factory, type)
                    }
                }
                if (entry != null) {
                    result.add(entry)
                }
            }
            result
        }
        3 -> Qb.a_2(0)
        4 -> Qb.a_2(0)
        else -> IPlaylistEntity("-17", "Ma liste de lecture")
    }
}

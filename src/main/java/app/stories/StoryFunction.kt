/*
 * Acts as one of three functions chosen by kind: the debounce timeout for story progress states,
 * removal of Removable blocks from article details, or turning an Iterable into its iterator.
 */
package app.stories

import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import app.story3.StoryProgressState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class StoryFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Debounce timeout: a running story ticks every 100 ms, other states pass through at once.
            val e = p1 as StoryProgressState
            when (e) {
                is StoryProgressState.Running -> 100.milliseconds
                else -> Duration.ZERO
            }
        }
        // Block order is kept, and an article made only of Removable blocks ends up with no
        // blocks.
        1 -> {
            val c = p1 as ArticleDetailsEntity
            c.copy(
                blocks = c.blocks.filter { it !is ArticleBlockEntity.Removable }
            )
        }
        else -> (p1 as Iterable<*>).iterator()
    }
}

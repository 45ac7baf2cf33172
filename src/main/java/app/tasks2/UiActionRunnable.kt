/*
 * Runnable whose kind picks a UI action on p: run a lambda through ThreadExtKt.a, scroll the chat
 * to its last item, fit a search result's author lines, or forward p to a static call.
 */
package app.tasks2

import app.reader.list.SearchResultLayoutListener
import app.reader.list.SearchResultViewHolder
import com.evdarix.onereader.utils.ThreadExtKt
import com.ogury.ed.internal.l6_2
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import io.didomi.sdk.f9_2
import io.didomi.sdk.q1_2

class UiActionRunnable(val p: Any?, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        ThreadExtKt.a(p as () -> Unit)
      }
      2 ->
        with(p as ChatAIActivity) {
          val position = adapter.items.size - 1
          if (position >= 0) layoutManager.smoothScrollToPosition(binding.recyclerView, null, position)
        }
      3 ->
        with(p as SearchResultViewHolder) {
          // Before layout the height is unusable, so a listener is added and nothing else happens
          // now.
          if (!author.isLaidOut || author.isLayoutRequested) {
            author.addOnLayoutChangeListener(SearchResultLayoutListener(this))
            return
          }

          val authorHeight = author.height
          if (authorHeight != 0) {
            val authorLines = authorHeight / author.lineHeight
            val summaryLines = 3 - summary.lineCount
            // The author is capped so that it and the summary fit in three lines. For example,
            // height 120 over line height 40 gives 3, a 2-line summary leaves 1, and maxLines
            // becomes 1.
            author.maxLines = if (authorLines <= summaryLines) authorLines else summaryLines
          }
        }
      1 -> l6_2.a(p as l6_2)
      else -> f9_2.e(p as q1_2)
    }
  }
}

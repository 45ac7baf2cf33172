/*
 * Handles a click by the kind code, casting first and second to the types that kind expects. Kind
 * 0 opens the web story's URL, kind 1 passes an article to the holder's onArticleClick, and kind 2
 * passes a search item to the adapter's onItemClick. Any other kind calls u9_2.f with a string, a
 * button and the clicked view.
 */
package app.story

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.ui.listeners.ArticleHolder
import app.ui3.Navigator
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.story.StoryEntity
import io.didomi.sdk.u9_2
import ui.search.SearchItem
import ui.search.SearchResultAdapter

class StoryClickListener(
    val kind: Int,
    val first: Any,
    val second: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The casts are unchecked, so a mismatch between kind and the runtime types of first or
        // second throws ClassCastException.
        when (kind) {
            0 -> {
                (first as StoryFragment).requireContext()
                    .apply {
                        Navigator.openUrl(
                            context = this,
                            url = (second as StoryEntity.Web).url,
                        )
                    }
            }

            1 -> (first as ArticleHolder).onArticleClick.invoke(
                second as ArticleEntity,
            )

            2 -> (first as SearchResultAdapter).onItemClick.invoke(
                second as SearchItem,
            )

            else -> u9_2.f(
                first as String,
                second as AppCompatButton,
                view,
            )
        }
    }
}

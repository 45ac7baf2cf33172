package listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.ui3.DeepLinks
import com.midezo.kmm.logic.story.StoryEntity

/**
 * Kind 1: the read button of an article story opens the story's article.
 */
class ArticleStoryReadClickListener(
    private val kind: Int,
    private val fragment: Fragment,
    private val story: StoryEntity.Article,
) : View.OnClickListener {

    override fun onClick(view: View) {
        DeepLinks.openArticle(fragment.requireContext(), listOf(story.article), story.article)
    }
}

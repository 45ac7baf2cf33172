package app.story

import analytics.TrackerManager
import android.view.View
import app.event.ResultEvent
import app.profile.ProfileServiceClickHandler
import app.ui3.Navigator
import views.ViewFinder
import com.midezo.kmm.logic.story.StoryEntity
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity

class ArticleClickListener(
    val kind: Int,
    val first: Any,
    val second: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (first as StoryFragment).requireContext()
                    .apply {
                        Navigator.startActivityHidingKeyboard(
                            context = this,
                            intent = ArticlesActivity.ArticlesIntentFactory.createIntent(
                                0,
                                this,
                                ViewFinder.toArticleUi(
                                    (second as StoryEntity.Article).article
                                ),
                            ),
                            withAnimation = true,
                        )
                    }
            }

            else -> {
                // The click is tracked before the handler runs, so it is counted even if the
                // handler throws.
                TrackerManager.instance.trackClick()
                (first as ProfileServiceClickHandler).invoke(
                    second as ResultEvent,
                )
            }
        }
    }
}

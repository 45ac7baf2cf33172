package app.actions

import androidx.viewpager2.widget.ViewPager2
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity

class ArticlePageChangeListener(val activity: ArticlesActivity) : ViewPager2.OnPageChangeCallback() {
    /**
     * Each selection sets the current index and hands on the comments flag, both through the
     * view model's own scope. The comments flag is the activity's (a link's comments path) and is
     * read when the page is selected.
     */
    override fun onPageSelected(position: Int) {
        val viewModel = activity.viewModel
        viewModel.setCurrentIndex(position)
        val commentsViewModel = activity.viewModel
        val showComments = activity.intent.getBooleanExtra("ArticleActivity.EXTRA_SHOW_COMMENTS", false)
        commentsViewModel.showComments(showComments)
    }
}

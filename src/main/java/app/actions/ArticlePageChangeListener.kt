package app.actions

import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import kotlinx.coroutines.launch

class ArticlePageChangeListener(val activity: ArticlesActivity) : ViewPager2.OnPageChangeCallback() {
    /**
     * Each selection launches two coroutines on view model scopes, so they are cancelled with
     * those view models. The comments flag is read when the page is selected.
     */
    override fun onPageSelected(position: Int) {
        val viewModel = activity.viewModel()
        viewModel.viewModelScope.launch(block = SelectPageCoroutine(viewModel, position))
        val commentsViewModel = activity.viewModel()
        val showComments = activity.showCommentsState.value as Boolean
        commentsViewModel.viewModelScope.launch(block = ShowCommentsCoroutine(commentsViewModel, showComments))
    }
}

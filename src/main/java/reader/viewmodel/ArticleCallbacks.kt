package reader.viewmodel

import android.widget.Toast
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.BaseArticleFragment
import summary.SearchClearAction
import reader.BaseReaderFragment
import summary.ArticleBookmarkAction
import summary.ArticleSummaryFragment
import summary.DelayedVisibilityRunnable

// One-argument callbacks; `kind` selects the body that runs against `target`.
class ArticleCallbacks(
    val target: Any?,
    val kind: Int
) : (Any?) -> Unit {

    override operator fun invoke(value: Any?) {
        when (kind) {
            // Reader error: schedule a reload of the articles.
            0 -> {
                // The cast only checks the argument's type; the error itself is not used.
                value as ReaderError
                val viewModel = target as ReaderViewModel
                // The reset is passed to foregroundRunner instead of running inline.
                viewModel.foregroundRunner(ReloadAction(viewModel))
            }

            // Articles loaded: map each non-null article to an item and submit the list,
            // unless it is empty.
            1 -> {
                // An empty list becomes null, so nothing is submitted and the adapter keeps its
                // current items.
                val list = (value as ArrayList<IArticle?>).takeIf { it.isNotEmpty() }
                if (list != null) {
                    val fragment = target as ArticleSummaryFragment
                    val items = list.mapNotNull { article ->
                        if (article != null) {
                            // With no view model the article is dropped, so items can be shorter
                            // than list.
                            fragment.viewModel?.let { vm ->
                                val item = vm.toArticleItem(article)
                                // Each item's actions capture the fragment and that item's own
                                // article.
                                item.onBookmarkClick = ArticleBookmarkAction(fragment, article)
                                item.onArticleClick = SearchClearAction(fragment, article)
                                item
                            }
                        } else null
                    }
                    fragment.articleAdapter.submitList(
                        items,
                        DelayedVisibilityRunnable(fragment, 0)
                    )
                }
            }

            // Article view error: show the error's message as a toast when it is not blank.
            2 -> {
                // A null error or a detached fragment without a context shows nothing.
                val error = value as ReaderError?
                val application = (target as BaseReaderFragment).context?.applicationContext
                if (application != null && error != null) {
                    val messageRes = error.messageStringRes
                    if (messageRes != null) {
                        // The application context is used for both the string and the toast.
                        val message = application.getString(messageRes)
                        if (message != null && !message.isBlank()) {
                            Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            // Keyboard height changed: the keyboard height plus the bottom buttons' height. The helper
            // that applied this offset exists nowhere, and nothing builds this kind.
            else -> {
                val height = (value as Number).toFloat()
                val fragment = target as BaseArticleFragment
                val activity = fragment.requireActivity()
                // The height is negated and truncated; a 300.7 keyboard with 48-high buttons gives
                // -300 + 48 = -252.
                val keyboardHeight = -height.toInt()
                // A missing binding or button bar counts as 0.
                val bottomButtonsHeight = fragment.personalizeBinding?.personalizeBottomButtons?.height ?: 0
            }
        }
    }
}

/*
 * Builds a FixedArticlesViewModel from the session, starting article, optional fixed list and
 * preferences held here. modelClass is not checked, and the result is cast unchecked to T.
 */
package feature.article.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession

class FixedArticlesViewModelFactory(
    private val session: ReaderSession,
    private val article: IArticle?,
    private val articles: List<IArticle>?,
    private val preferences: SharedPreferences,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FixedArticlesViewModel(session, article, articles, preferences) as T
    }
}

/*
 * Keeps reader state over all articles of the session's product and opens the one at currentPage
 * after each load. refresh publishes the whole list, then sets the current article, and notifies
 * only when that article's id differs from the open one. release simply reloads. The toolbar comes
 * from the open article's issue when there is one.
 */
package feature.article.viewmodel

import android.content.SharedPreferences
import com.evdarix.onereader.data.session.ReaderSession
import toolbar.ToolbarState

class IssueReaderViewModel(session: ReaderSession, preferences: SharedPreferences) :
    ArticlesViewModel(session, preferences) {

    override val isNextArticleEnabled = false

    override fun refresh() {
        session.productRepository.getAllArticles({
            val articles = ArrayList(it)
            updateArticles(articles)
            // When currentPage is not a valid index into the loaded list, no article is opened.
            val article = it.getOrNull(currentPage) ?: return@getAllArticles
            // When the ids match, the article is still set again so the current one is the freshly
            // loaded instance, but no opened event fires.
            if (openArticle?.id != article.id) {
                setCurrentArticle(article)
                notifyArticleOpened()
            } else {
                setCurrentArticle(article)
            }
        }, {
            // postValue may be called from any thread, unlike assigning value directly.
            pagesLiveData.postValue(Result.Error(it))
        })
    }

    override fun release() {
        refresh()
    }

    override val toolbarState: ToolbarState
        get() {

            val issue = openArticle?.issue

            return if (issue != null) {
                ToolbarState(
                    title = issue.title,
                    subtitle = issue.subtitle,
                    defaultLogo = issue.logoUrl,
                    logo = session.readerSettings.logo,
                    logoLight = session.readerSettings.logoLight,
                    logoDark = session.readerSettings.logoDark
                )
            } else {
                toolbarLiveData.value ?: ToolbarState(
                    logo = session.readerSettings.logo,
                    logoLight = session.readerSettings.logoLight,
                    logoDark = session.readerSettings.logoDark
                )
            }
        }
}

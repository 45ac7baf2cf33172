/*
 * Keeps article reader state over a fixed list of articles handed in by the caller, or over all
 * articles of the session's product when that list is null. The article given at construction
 * becomes the current one. refresh sets currentPage to that article's position before publishing
 * the list and the opened article. release loads the product first, publishes the page result and
 * a toolbar built from it, and only then calls refresh.
 */
package feature.article.viewmodel

import android.content.SharedPreferences
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession
import toolbar.ToolbarState

class FixedArticlesViewModel(
    session: ReaderSession,
    article: IArticle?,
    val fixedArticles: List<IArticle>?,
    preferences: SharedPreferences
) : ArticlesViewModel(session, preferences) {

    init {
        setCurrentArticle(article)
    }

    override val isNextArticleEnabled = true

    override fun refresh() {
        val articles = fixedArticles
        if (articles != null) {
            openArticle?.let {
                // indexOf yields -1 when the open article is not in the list, and currentPage
                // takes that value as is.
                currentPage = articles.indexOf(it)
            }

            updateArticles(ArrayList(articles))
            notifyArticleOpened()
        } else {

            session.productRepository.getAllArticles({ articles ->
                openArticle?.let {
                    currentPage = articles.indexOf(it)
                }

                updateArticles(ArrayList(articles))
                notifyArticleOpened()
            }, {
                updateArticles(ArrayList<IArticle>())
            })
        }

    }

    override fun release() {
        session.productRepository.getProduct({ product ->

            pagesLiveData.value = Result.Success()

            toolbarLiveData.value = ToolbarState(
                title = product.title,
                subtitle = product.subtitle,
                defaultLogo = product.logoImage,
                logo = session.readerSettings.logo,
                logoLight = session.readerSettings.logoLight,
                logoDark = session.readerSettings.logoDark
            )
            refresh()

        }, {
            // On failure no toolbar is set and refresh is not called.
            pagesLiveData.value = Result.Error(it)
        })
    }

    override val toolbarState: ToolbarState
        get() {
            return toolbarLiveData.value ?: ToolbarState(
                logo = session.readerSettings.logo,
                logoLight = session.readerSettings.logoLight,
                logoDark = session.readerSettings.logoDark
            )
        }
}

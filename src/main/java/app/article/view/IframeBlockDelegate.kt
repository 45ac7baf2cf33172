/*
 * Binds an iframe item by handing its HTML straight to ArticleHtmlLoader, which fills the web view
 * using the item's aspect ratio as the width argument and the shared UrlOpener as listener.
 */
package app.article.view

import app.article.ArticleBlockAdapter.ArticleItem
import app.article.binders.BaseViewHolder
import app.article.detail.UrlOpener
import app.di.AudioProvider2
import app.ui.binding2.IframeBinding
import app.ui3.ArticleHtmlLoader

class IframeBlockDelegate(
    val binding: IframeBinding,
    val listener: UrlOpener,
) : BaseViewHolder(binding) {

    override fun bind(item: ArticleItem<*>) {
        if (item !is ArticleItem.IframeItem) return

        val iframe = item.value

        ArticleHtmlLoader.loadArticleHtml(
            articleWebView = binding.webView,
            htmlText = iframe.html,
            htmlWidth = item.aspectRatio,
            forceSetInPage = true,
            listener = listener,
            callback = AudioProvider2(1),
        )
    }

}

/*
 * Keeps only the articles whose isAdvertisement flag is false and stores them on the view model.
 * It then posts a loaded event and, when the product has articles, refreshes the current article
 * and the page count.
 */
package reader.viewmodel

import com.evdarix.onereader.data.article.IArticle

class FilterAdsAction(
    private val viewModel: ReaderViewModel,
    private val articles: List<IArticle>
) : () -> Unit {

    override fun invoke() {
        val arrayList = ArrayList<IArticle>()
        for (article in articles) {
            if (!article.isAdvertisement) {
                arrayList.add(article)
            }
        }
        viewModel.articles = arrayList
        viewModel.articlesState.postValue(ReaderViewModel.ArticlesEvent.Loaded(articles))
        // Both updates read viewModel.articles, so they must run after the assignment above to see
        // the filtered list.
        if (viewModel.hasArticles) {
            viewModel.updateCurrentArticle(viewModel.pageNumber)
            viewModel.updatePageCount(viewModel.pageNumber)
        }
    }
}

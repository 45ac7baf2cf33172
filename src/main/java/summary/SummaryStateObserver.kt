/*
 * Renders each search state onto the fragment's views and article list, and does nothing while the
 * binding is null. A null state leaves search mode and refills the adapter with the filtered
 * articles, whose taps dismiss the screen. The start and error states hide results and set the
 * empty view's message. A search result shows only the articles list, filled from the view model's
 * search articles and followed by a loading row. Every submit first clears the pending reset and
 * the position.
 */
package summary

import articleconfig.ArticleItemConfig
import android.view.View
import com.evdarix.onereader.data.article.ArticleImage
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import articleitem.ArticleItem
import items.LoadingListItem
import app.summary2.ImageDownloadCallback
import app.summary2.NoOpCallback
import app.summary2.SummaryViewModel

class SummaryStateObserver(val fragment: ArticleSummaryFragment) :
  (SummaryViewModel.SearchState?) -> Unit {
  override fun invoke(searchState: SummaryViewModel.SearchState?) {
    fragment.binding?.let { b ->
      val searchEmptyView: SummarySearchEmptyView = b.searchEmptyView
      val adapter = fragment.articleAdapter
      when (searchState) {
        // Null means search is off, so both lists show again and the article list regains the
        // fragment's animator.
        null -> {
          b.toolbar.searchView.visibility = View.GONE
          searchEmptyView.state = null
          fragment.binding?.let { b ->
            b.thumbnailRecycler.visibility = View.VISIBLE
            b.articlesRecycler.apply {
              visibility = View.VISIBLE
              itemAnimator = fragment.itemAnimator
            }
          }
          fragment.binding?.let { b ->
            val list: ArrayList<ArticleItem>? =
              fragment.viewModel?.filteredArticles?.getValue()?.let { filteredArticle: ArrayList<IArticle> ->
                val snapshot: List<IArticle> = filteredArticle.toList()
                val list: ArrayList<ArticleItem> = ArrayList<ArticleItem>()
                snapshot.forEach { article: IArticle ->
                  fragment.viewModel?.let {
                    val articleItem: ArticleItem = it.toArticleItem(article)
                    articleItem.onBookmarkClick = ArticleBookmarkAction(fragment, article)
                    // Outside search, a tap selects the article and dismisses the screen instead
                    // of opening the reader.
                    articleItem.onArticleClick = SearchClearAction(fragment, article)
                    list.add(articleItem)
                  }
                }
                list
              }
            // Position and pending reset are cleared before submitting, and the runnable given to
            // submitList runs with index 0 once the list is committed.
            fragment.pendingReset = false
            fragment.currentArticlePosition = 0
            b.thumbnailRecycler.visibility = View.VISIBLE
            b.articlesRecycler.visibility = View.VISIBLE
            adapter.submitList(list ?: emptyList(), DelayedVisibilityRunnable(fragment, 0))
          }
        }
        is SummaryViewModel.SearchState.SearchStarted -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = SummarySearchEmptyView.State.NoResults
        }
        is SummaryViewModel.SearchState.SearchRequested -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = null
          fragment.binding?.let { b ->
            b.thumbnailRecycler.visibility = View.GONE
            b.articlesRecycler.visibility = View.GONE
            adapter.submitList(emptyList(), DelayedVisibilityRunnable(fragment, 0))
          }
        }
        is SummaryViewModel.SearchState.SearchError -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = SummarySearchEmptyView.State.Failure
        }
        is SummaryViewModel.SearchState.SearchErrorLength -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = SummarySearchEmptyView.State.NoResults
        }
        is SummaryViewModel.SearchState.SearchErrorInternet -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = SummarySearchEmptyView.State.NoConnection
        }
        is SummaryViewModel.SearchState.SearchNoResult -> {
          fragment.hideResults()
          fragment.showSearchView()
          searchEmptyView.state = SummarySearchEmptyView.State.SearchResultEmpty(searchState.text)
        }
        is SummaryViewModel.SearchState.SearchResult -> {
          // Results use only the article list, with item animation turned off so new items appear
          // without transitions.
          b.thumbnailRecycler.visibility = View.GONE
          b.articlesRecycler.apply {
            itemAnimator = null
            visibility = View.VISIBLE
          }
          fragment.showSearchView()
          searchEmptyView.state = null

          // The state is read again from the view model and used only while it is still a
          // SearchResult; otherwise nothing is submitted.
          val currentSearchState = fragment.viewModel?.searchState?.value
          if (currentSearchState is SummaryViewModel.SearchState.SearchResult) {
            val loadingListItem: LoadingListItem? = if (fragment.viewModel != null) {
              // The loading row takes the result count, so 20 results give LoadingListItem(20),
              // and it is appended after the articles; with no view model listOfNotNull drops it.
              LoadingListItem(currentSearchState.results.size)
            } else {
              null
            }
            val query: List<ArticleItem>? =
              fragment.viewModel?.getSearchArticles()?.mapNotNull { article: IArticle ->
                val result: SearchResponseItem? =
                  currentSearchState.results.find { responseItem: SearchResponseItem -> responseItem.article.mid == article.id }

                fragment.viewModel?.let { viewModel ->
                  val type: String = result?.article?.title.orEmpty()
                  val stringBuilder = result?.highlights.orEmpty()
                  val articleItemType: ArticleItemConfig.ArticleItemType = if (article.isBigImage) {
                    ArticleItemConfig.ArticleItemType.ARTICLE_BIG_IMAGE
                  } else {
                    ArticleItemConfig.ArticleItemType.ARTICLE
                  }

                  // the big image is used only for big-image articles, else fall back to the small or default one
                  val articleImage: ArticleImage? =
                    article.images[ArticleImageType.SUMMARY_BIG]?.takeIf { article.isBigImage }
                      ?: article.images[ArticleImageType.SUMMARY_SMALL]
                      ?: article.images[ArticleImageType.DEFAULT]

                  ArticleItem(
                    articleItemType, if (type.isNullOrEmpty()) article.title else type,
                    if (stringBuilder.isNotEmpty()) stringBuilder.first() else article.preview,
                    article.rubric, article.readingTime, article.isBookmarked,
                    viewModel.readerSession.readerSettings.isFaceCropEnabled,
                    NoOpCallback,
                    articleImage?.let { ImageDownloadCallback(viewModel, it) }).apply {
                    displayMode = viewModel.displayMode
                    onBookmarkClick = SearchBookmarkAction(fragment, article)
                    // A tap here opens the article reader over the results rather than dismissing
                    // the screen.
                    onArticleClick = OpenArticleFromSearchAction(fragment, article)
                  }
                }
              }
            fragment.pendingReset = false
            fragment.currentArticlePosition = 0
            adapter.submitList(
              (query ?: emptyList()) + listOfNotNull(loadingListItem),
              DelayedVisibilityRunnable(fragment, 0)
            )
          }
        }
      }
    }
  }
}

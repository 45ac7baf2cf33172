/*
 * Reacts to article-list events from the view model by updating the summary sheet's list and the
 * controls around it. A Loading event fills the adapter with placeholder slots and freezes the
 * list's layout. A Loaded event unfreezes it and then takes one of two paths. With no articles, it
 * hides the summary controls. Otherwise it submits the non-advertisement articles, scrolls to the
 * current article once they are committed, and starts observing the view model's per-page article
 * count.
 */
package reader.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import app.ui.widget.setSummaryVisible
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.utils.hide
import reader.viewmodel.ReaderCallback
import reader.viewmodel.ReaderViewModel

internal class ArticleStateHandler(private val fragment: ReaderFragment) : Function1<
        ReaderViewModel.ArticlesEvent,
        Unit> {
    override fun invoke(event: ReaderViewModel.ArticlesEvent) {
        val binding = fragment.binding
        if (binding != null) {
            val isLoading = event is ReaderViewModel.ArticlesEvent.Loading
            val bottomSheetBar = binding.summarySheet
            val recyclerView = bottomSheetBar.articlesList
            if (isLoading) {
                val adapter = fragment.articlesAdapterLazy.value
                if (adapter != null) {
                    // Empty slots shown while the articles load
                    adapter.submitList(arrayOfNulls<IArticle>(30).toList())
                }
                // Layout stays suppressed until a Loaded event arrives, so the list ignores layout
                // requests while only placeholder rows are shown.
                recyclerView.suppressLayout(true)
            } else if (event is ReaderViewModel.ArticlesEvent.Loaded) {
                recyclerView.suppressLayout(false)
                // An empty result fits the sheet to its content and stops it from being dragged.
                // It hides the mini summary, print and cover controls. The toolbar's summary
                // toggle then depends only on the session's isSummaryEnabled setting, and a
                // missing session counts as false.
                if (event.articles.isEmpty()) {
                    val currentBinding = fragment.binding
                    if (currentBinding != null) {
                        val behavior = fragment.bottomSheetBehavior
                        if (behavior != null) {
                            behavior.isFitToContents = true
                        }
                        val sheetBehavior = fragment.bottomSheetBehavior
                        if (sheetBehavior != null) {
                            sheetBehavior.isDraggable = false
                        }
                        currentBinding.miniSummaryIcon.hide()
                        currentBinding.printButton.hide()
                        currentBinding.miniSummaryButton.hide()
                        currentBinding.summarySheet.coverImage.hide()
                        val toolbar = currentBinding.toolbar
                        val hasSummary = fragment.readerSession?.readerSettings?.isSummaryEnabled == true
                        toolbar.setSummaryVisible(hasSummary, false)
                    }
                } else {
                    val adapter = fragment.articlesAdapterLazy.value
                    if (adapter != null) {
                        val newList = ArrayList<IArticle?>()
                        for (element in event.articles) {
                            // Advertisements are left out, so adapter positions count only
                            // non-advertisement articles.
                            if (!(element.isAdvertisement)) {
                                newList.add(element)
                            }
                        }
                        // The commit callback runs DeferredActionRunnable in mode 0, so the scroll
                        // to the current article happens only after the filtered list is in place.
                        adapter.submitList(newList, DeferredActionRunnable(fragment, 0))
                    }
                    val viewModel = fragment.readerViewModel
                    val pageCountLiveData = viewModel?.articlesOnPageCount
                    // distinctUntilChanged forwards only changed counts to ReaderCallback in mode
                    // 1, and the observation is tied to the fragment's view lifecycle.
                    pageCountLiveData?.distinctUntilChanged()
                        ?.observe(fragment.viewLifecycleOwner, Observer(ReaderCallback(fragment, 1)))
                }
            }
        }
    }
}

/*
 * Turns product events from the reader view model into reader screen setup. A Loaded event binds
 * the toolbar, the summary sheet, the bottom sheet and both page adapters to the product. It also
 * registers observers for the article index, the articles-on-page count and the current page, and
 * then may push the tutorial or launch the session coroutine. A Failed event shows an error whose
 * listener resets the reader. The class keeps no state of its own: everything it reads and writes
 * lives on the fragment and its view model.
 */
package reader.ui

import android.view.animation.AlphaAnimation
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.tasks4.PageItem
import app.reader.pages.ZoomPageAdapter
import androidx.lifecycle.Observer
import app.ui.widget.LogoLoadListener
import app.ui.widget.setSummaryVisible
import contexts.isTablet
import contexts.sharedPreferences
import com.bumptech.glide.Glide
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show
import kotlinx.coroutines.launch
import app.tutorial.TutorialFragment
import reader.viewmodel.ReaderCallback
import reader.viewmodel.ReaderViewModel

/**
 * Implementing Function1 lets an instance be handed over wherever a plain ProductEvent callback is
 * expected.
 */
internal class ReaderStateObserver(private val fragment: ReaderFragment) : Function1<ReaderViewModel.ProductEvent, Unit> {
    override fun invoke(event: ReaderViewModel.ProductEvent) {
        when (event) {
            is ReaderViewModel.ProductEvent.Loaded -> {
                val product = event.product
                val readerViewModel = fragment.readerViewModel
                val readerSettings = readerViewModel?.session?.readerSettings
                // With no binding, all view setup is skipped, but the tutorial and session steps
                // further down still run.
                fragment.binding?.let { readerBinding ->
                    readerBinding.fallbackView.hide()
                    fragment.binding?.let { binding ->
                        val searchSheetToolbar = binding.toolbar
                        // The summary control is fed both the session's summary flag and whether
                        // the product has any articles.
                        searchSheetToolbar.setSummaryVisible(
                            fragment.readerSession?.readerSettings?.isSummaryEnabled == true,
                            product.hasArticles
                        )

                        if (product.hasArticles) {
                            binding.summarySheet.articlesList.show()
                            binding.summarySheet.emptyGroup.hide()
                            // Both observers are bound to viewLifecycleOwner, so they stop when
                            // the view is destroyed. distinctUntilChanged means a repeated value
                            // does not re-trigger the scroll or the count callback.
                            fragment.readerViewModel
                                ?.currentArticleIndex
                                ?.distinctUntilChanged()
                                ?.observe(fragment.viewLifecycleOwner, Observer(ScrollToPageHandler(fragment)))
                            fragment.readerViewModel
                                ?.articlesOnPageCount
                                ?.distinctUntilChanged()
                                ?.observe(fragment.viewLifecycleOwner, Observer(ReaderCallback(fragment, 1)))
                        } else {
                            // Without articles, the bottom sheet sizes to its content, can't be
                            // dragged, and the summary icon, button and cover are hidden.
                            fragment.bottomSheetBehavior?.isFitToContents = true
                            fragment.bottomSheetBehavior?.isDraggable = false
                            // A null view model counts the same as true here. Only an explicit
                            // false shows the bottom label, and the flag is then set so later Loaded
                            // events hide it again.
                            if (fragment.readerViewModel?.isHandled != false) {
                                binding.bottomLabel.hide()
                            } else {
                                binding.bottomLabel.show()
                                fragment.readerViewModel?.isHandled = true
                            }
                            binding.miniSummaryIcon.hide()
                            binding.miniSummaryButton.hide()
                            binding.summarySheet.coverImage.hide()
                        }
                    }
                    readerBinding.toolbar.apply {
                        // Settings can only be present when the view model is.
                        if (readerSettings != null && readerViewModel != null) {
                            val mode = readerViewModel.displayMode
                            title.text = product.title
                            subtitle.text = product.subtitle ?: ""
                            // Picks the bundled logo for the current display mode, for example
                            // logoDark in DARK mode. A null result falls through to the product's
                            // logo URL.
                            val logoDrawable = when (mode) {
                                DisplayMode.AUTO -> readerSettings.logo
                                DisplayMode.LIGHT -> readerSettings.logoLight
                                DisplayMode.DARK -> readerSettings.logoDark
                            }
                            when {
                                logoDrawable != null -> {
                                    logoImage.setImageResource(logoDrawable)
                                    logoImage.show()
                                    title.hide()
                                }

                                else -> {
                                    val logoUrl = product.logoImage
                                    if (logoUrl?.isNotEmpty() == true) {
                                        // The remote logo is loaded asynchronously, and the
                                        // listener is given the toolbar binding. The title is not
                                        // hidden in this branch.
                                        Glide
                                            .with(root.context)
                                            .load(logoUrl)
                                            .listener(LogoLoadListener(this))
                                            .into(logoImage)
                                    } else {
                                        logoImage.hide()
                                    }
                                }
                            }
                        }
                        readingProgress.show()
                        // A 180 degree rotation mirrors the bar so that it fills from the right
                        // for right-to-left products.
                        readingProgress.rotation = if (product.direction == PageDirection.RIGHT_TO_LEFT) 180f else 0f
                        // Progress is measured in pages. With 40 pages, page 10 shows the bar a
                        // quarter full.
                        readingProgress.max = product.pages.size
                    }

                    // Both layout managers must agree on direction, or the main pager and the
                    // centered strip would scroll in opposite directions.
                    fragment.layoutManager.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT
                    fragment.centerLayoutManager?.reverseLayout = product.direction == PageDirection.RIGHT_TO_LEFT

                    readerBinding.pagesRecyclerView.run {
                        layoutManager = fragment.layoutManager
                        // Prefetch is off, and detached children are recycled, so page views are
                        // not kept alive ahead of or after use.
                        fragment.layoutManager.isItemPrefetchEnabled = false
                        fragment.layoutManager.recycleChildrenOnDetach = true

                        (fragment.pagesAdapterLazy.value as ZoomPageAdapter?)?.spreadMode = readerViewModel?.isDoublePage == true
                        (fragment.pagesAdapterLazy.value as ZoomPageAdapter?)?.pageDirection = product.direction
                        (fragment.pagesAdapterLazy.value as ZoomPageAdapter?)?.zoomEnabled =
                            readerViewModel != null &&
                                (if (readerViewModel.productResult.hasArticles) {
                                    // Zoom follows the long-press setting only when the product
                                    // has articles. Without articles it is on, and with no view
                                    // model it is off.
                                    readerViewModel.session.readerSettings.shouldEnableLongPressOnArticles
                                } else {
                                    true
                                })
                        (fragment.pagesAdapterLazy.value as ZoomPageAdapter?)?.submitList(
                            product.pages.map { page ->
                                PageItem(page, readerViewModel?.isDoublePage == true)
                            }
                        )
                        // Fades the transition image from opaque to transparent over 300 ms.
                        // fillAfter keeps it transparent once the animation ends.
                        val fade = AlphaAnimation(1f, 0f).apply {
                            duration = 300
                            fillAfter = true
                        }
                        fade.start()
                        readerBinding.transitionImage.animation = fade

                        // The same page number, 0 when there is no view model, positions both the
                        // page strip and the progress bar.
                        fragment.getDoublePageAdapter()?.setCurrentPage(readerViewModel?.pageNumber ?: 0)
                        readerBinding.toolbar.readingProgress.setProgressWithAnimation(readerViewModel?.pageNumber ?: 0)

                        fragment.getDoublePageAdapter()?.pageDirection = product.direction
                        fragment.getDoublePageAdapter()?.submitList(product.pages)

                        // Falls back to the first thumbnail when there is no double-page adapter.
                        readerBinding.summarySheet.pageThumbnails.scrollToPosition(fragment.getDoublePageAdapter()?.indexOfPage(null) ?: 0)

                        // The callback is removed before being added again, so repeated Loaded
                        // events never register it twice.
                        fragment.bottomSheetBehavior?.removeBottomSheetCallback(fragment.bottomSheetCallback)
                        fragment.bottomSheetBehavior?.isFitToContents = false
                        // On a phone in landscape, a ratio of 0.00001 makes the half-expanded
                        // height almost zero. Tablets and portrait use half the parent height.
                        fragment.bottomSheetBehavior?.halfExpandedRatio = (if (!fragment.requireContext().isTablet && readerViewModel?.isLandscape == true) 1e-05f else 0.5f)
                        fragment.bottomSheetBehavior?.addBottomSheetCallback(fragment.bottomSheetCallback)

                        // Scrolls the pager to the view model's position, or to the first item
                        // when there is no view model.
                        scrollToPosition(readerViewModel?.getPagerPosition() ?: 0)
                    }
                    // Each page that opens moves the reading progress and the page strip along.
                    readerViewModel?.currentPageNumber?.observe(fragment.viewLifecycleOwner, Observer(ArticleUpdateAction(fragment, 0)))
                }

                // The tutorial needs four things: the settings enable it, the listener allows it,
                // it has not been shown in this fragment, and the stored preference is still
                // false.
                if (fragment.readerSession?.readerSettings?.showReaderTutorials == true &&
                    fragment.readerSession?.readerListener?.canOpenTutorials() == true &&
                    !fragment.isTutorialDisplayed
                ) {
                    val tutorialDisplayed = fragment.requireContext().sharedPreferences
                        .getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false)
                    if (!tutorialDisplayed) {
                        // The flag is set before the transaction so that the session step below is
                        // held back. The preference itself is not written here.
                        // commitAllowingStateLoss lets the commit go through even after the state
                        // has been saved.
                        fragment.isTutorialDisplayed = true
                        fragment.parentFragmentManager.beginTransaction()
                            .add(R.id.container, TutorialFragment(), TutorialFragment::class.java.name)
                            .addToBackStack(TutorialFragment::class.java.name)
                            .commitAllowingStateLoss()
                    }
                }
                // The session coroutine starts only if no tutorial is up and the session hasn't
                // been handled. It runs in the fragment's lifecycleScope, so it is cancelled when
                // the fragment is destroyed.
                if (!fragment.isTutorialDisplayed && !fragment.readerSessionHandled) {
                    fragment.lifecycleScope.launch {
                        // ReaderSessionCoroutine is invoked with the launched coroutine's own
                        // scope.
                        ReaderSessionCoroutine(fragment)(this)
                    }
                }
            }

            is ReaderViewModel.ProductEvent.Failed -> fragment.showError(
                error = event.error,
                listener = ReaderResetAction(fragment)
            )
        }
    }
}

/*
 * Reacts to a new list of article elements by hiding the progress bar, attaching navigation and
 * click handlers to each element, and handing the list to the fragment's adapter. Clicks are
 * routed by view id: images open a full-screen zoom activity, back buttons report the parent issue
 * to the session's reader listener, and the advert wrapper scrolls to the next page. After the
 * adapter commits the list, the recycler jumps back to the view model's current page and the
 * personalize panel is shown.
 */
package app.article.view2

import android.app.ActivityOptions
import android.content.Intent
import android.widget.ImageView
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.article.AdvertElements.AdvertElement
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/** Shows the observed article list in the recycler and wires the item listeners. */
internal class ArticleListObserver(private val fragment: BaseArticleFragment) : (List<AdvertElement>) -> Unit {
    override fun invoke(elements: List<AdvertElement>) {
        fragment.progressBar?.hide()
        elements.forEach { element ->
            element.setNavVisible { visible -> fragment.toggleNavViewsVisibility(visible) }
            element.setOnToggleNavListener { visible -> fragment.toggleNavViewsVisibility(visible) }
            element.setOnClickListener { view, data ->
                when (view.id) {
                    R.id.summary_image, R.id.summary_image_button -> {
                        // Opens the image full screen with a shared element transition
                        val activity = fragment.requireActivity()
                        // The casts assume image clicks come from an ImageView carrying the image
                        // URL as a String; any other pairing throws ClassCastException.
                        val imageView = view as ImageView
                        val imageUrl = data as String
                        imageView.transitionName = "zoomableImageTransition"
                        val options = ActivityOptions.makeSceneTransitionAnimation(
                            activity, imageView, "oneReaderImageTransition"
                        )
                        val intent = Intent(activity, ZoomableImageFullScreenActivity::class.java)
                        intent.putExtra("oneReaderImageUrl", imageUrl)
                        activity.startActivity(intent, options.toBundle())
                    }
                    R.id.toolbar_back_button, R.id.image_back_button, R.id.summary_back_to_issue_button -> {
                        // With no view model the back click is dropped; otherwise the click data
                        // is cast to the parent issue and passed to the reader listener.
                        fragment.viewModel?.let { viewModel ->
                            val issue = data as ArticleParentIssueModel
                            viewModel.session.readerListener?.onOpenIssue(issue)
                        }
                    }
                    R.id.advert_wrapper -> {
                        // Scrolls one past the current page, so with currentPage 4 the recycler
                        // moves to position 5; a null view model gives position 1.
                        fragment.articlesRecycler?.smoothScrollToPosition((fragment.viewModel?.currentPage ?: 0) + 1)
                    }
                }
            }
        }
        // The list is stored on the fragment before submission, so the adapter receives the same
        // instance the fragment keeps.
        fragment.articles = elements
        // The commit callback runs only once the adapter has applied the list, so the restored
        // scroll position refers to the new items.
        fragment.articlesAdapterLazy.value.submitList(fragment.articles) {
            @Suppress("TooGenericExceptionCaught")
            try {
                // Restores the position saved in the view model, defaulting to 0, and any
                // exception from the scroll is swallowed.
                fragment.articlesRecycler?.scrollToPosition(fragment.viewModel?.currentPage ?: 0)
            } catch (ignored: Exception) {
                // Scroll failures are ignored
            }
        }
        fragment.personalizeBinding?.root?.show()
    }
}

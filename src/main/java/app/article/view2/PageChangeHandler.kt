/*
 * Moves the fixed-page reader to a new page index. It requests the page bitmap through a listener,
 * updates the page labels, and animates two cards in a direction chosen by comparing the new index
 * with the previous one. Two mutable locals shared between the bitmap listener and the end action
 * make sure the thumbnail gets the bitmap whichever of them runs first. The navigation fragment is
 * scrolled to the page even when the binding is gone.
 */
package app.article.view2

import android.graphics.Bitmap
import assets.BitmapRequest
import com.evdarix.onereader.R
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.translateFromCurrentPositionToLeftWithAlpha
import com.evdarix.onereader.utils.translateFromCurrentPositionToRightWithAlpha
import com.evdarix.onereader.utils.translateFromLeftToCurrentPositionWithAlpha
import com.evdarix.onereader.utils.translateFromRightToCurrentPositionWithAlpha

/** Handles a page change: loads the page bitmap, updates the page labels and animates the page cards. */
internal class PageChangeHandler(private val fragment: FixedArticlesFragment) : (Int) -> Unit {
    override fun invoke(newIndex: Int) {
        // The previous index decides the direction of the card animation
        val previousIndex = fragment.index
        // The old index is read before this assignment, because the comparison further down needs
        // both values.
        fragment.index = newIndex

        fragment.binding?.let { binding ->
            var localBitmap: Bitmap? = null
            // Set when the end action or the same-page branch runs before any bitmap has arrived,
            // so a later success also fills the thumbnail.
            var shouldSetCurrentBitmap = false

            val request = BitmapRequest(object : BaseListener<Bitmap> {
                override fun onSuccessListener(result: Bitmap) {
                    // The binding is read again inside the callback, so a result that arrives
                    // after the binding is cleared is ignored.
                    fragment.binding?.let { safeBinding ->
                        localBitmap = result
                        safeBinding.pageImage.setImageBitmap(result)

                        if (shouldSetCurrentBitmap) {
                            safeBinding.thumbnailImage.setImageBitmap(result)
                        }
                    }
                }
            })

            fragment.assetsRepository?.loadPage(fragment.requireContext(), newIndex, null, request)

            fragment.listenerHolder = request
            // localBitmap is non-null here only if loadPage delivered the result synchronously;
            // otherwise this sets a null bitmap until the listener fires.
            binding.pageImage.setImageBitmap(localBitmap)

            binding.otherPageLabel.text = fragment.requireContext().resources.getString(R.string.page, newIndex)

            val endAction: () -> Unit = {
                binding.thumbnailImage.setImageBitmap(localBitmap)
                binding.currentPageLabel.text =
                    fragment.requireContext().resources.getString(R.string.page, newIndex)

                if (localBitmap == null) {
                    shouldSetCurrentBitmap = true
                }
                binding.currentCard.animate().translationX(0f).alpha(1f).duration = 0
            }

            when {
                // For example, going from 5 to 3 slides the other card in from the left and the
                // current card out to the right; going from 3 to 5 mirrors this.
                newIndex < previousIndex -> {
                    binding.otherCard.translateFromLeftToCurrentPositionWithAlpha()
                    binding.currentCard.translateFromCurrentPositionToRightWithAlpha(endAction)
                }

                newIndex > previousIndex -> {
                    binding.otherCard.translateFromRightToCurrentPositionWithAlpha()
                    binding.currentCard.translateFromCurrentPositionToLeftWithAlpha(endAction)
                }

                else -> {
                    // On the same index no animation runs, so the label and thumbnail are set
                    // directly.
                    binding.currentPageLabel.text = fragment.requireContext().resources.getString(R.string.page, newIndex)

                    localBitmap?.let {
                        binding.thumbnailImage.setImageBitmap(it)
                    } ?: run {
                        shouldSetCurrentBitmap = true
                    }
                }
            }
        }

        fragment.navigationFragment?.scrollToPage(newIndex, true)
    }
}

/*
 * Reacts to zoom changes by showing or hiding the print and summary buttons, then refreshing the
 * print button state.
 */
package reader.ui

import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

internal class ZoomChangeHandler(private val fragment: ReaderFragment) : Function1<
        Float,
        Unit> {
    override fun invoke(zoom: Float) {
        val binding = fragment.binding
        if (binding != null) {
            // Zoom at or above 1.1 counts as zoomed in: 1.0 keeps the buttons, 1.25 hides them.
            // The flag is stored on the fragment before it is read below.
            val largeZoom = zoom >= 1.1f
            fragment.printFabSuppressed = largeZoom
            // A null view model or count counts as 0 pages.
            val pageCount = fragment.readerViewModel?.articlesOnPageCount?.value ?: 0
            val hasPages = pageCount > 0
            val printSuppressed = fragment.printFabSuppressed
            val printButton = binding.printButton
            val summaryButton = binding.miniSummaryButton
            // The print controls stay hidden while zoomed in or when there are no pages
            if (printSuppressed || !hasPages) {
                summaryButton.hide()
                printButton.hide()
            } else {
                summaryButton.show()
                printButton.show()
            }
            // Runs after the show or hide step, whichever branch was taken.
            fragment.updatePrintButton()
        }
    }
}

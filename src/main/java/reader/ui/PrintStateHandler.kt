/*
 * Handles render states for printing. A Ready state sends its bitmap to the system print service,
 * and the empty and loading states refresh the print button.
 */
package reader.ui

import android.content.Context
import android.print.PrintAttributes
import reader.view.PageDocumentAdapter
import reader.viewmodel.ReaderViewModel
import android.print.PrintManager

internal class PrintStateHandler(private val fragment: ReaderFragment) : Function1<
        ReaderViewModel.RenderState,
        Unit> {
    override fun invoke(state: ReaderViewModel.RenderState) {
        if (state is ReaderViewModel.RenderState.Ready) {
            val bmp = state.bitmap
            // Double-page renders print in landscape, and single pages print in portrait.
            val orientation = if (state.doublePage) {
                PageDocumentAdapter.PrintOrientation.LANDSCAPE
            } else {
                PageDocumentAdapter.PrintOrientation.PORTRAIT
            }
            // requireActivity and requireContext throw if the fragment is no longer attached to an
            // activity.
            val printManager = fragment.requireActivity()
                .getSystemService(Context.PRINT_SERVICE) as PrintManager
            val printAdapter = PageDocumentAdapter(
                fragment.requireContext(),
                bmp,
                orientation
            )
            // The job uses default print attributes under the fixed name given here.
            printManager.print(
                "My Bitmap",
                printAdapter,
                PrintAttributes.Builder().build()
            )
            return
        }
        // Only RenderEmpty and RenderLoading refresh the print button; any other state that is not
        // Ready is ignored.
        if (state != ReaderViewModel.RenderState.RenderEmpty) {
            if (state == ReaderViewModel.RenderState.RenderLoading) {
                fragment.updatePrintButton()
            }
            return
        }
        fragment.updatePrintButton()
    }
}

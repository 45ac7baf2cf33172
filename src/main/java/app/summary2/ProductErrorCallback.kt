/*
 * Sets productState to a new ProductDownloadFailed when a product download fails; articlesState is
 * left unchanged.
 */
package app.summary2

/** Callback for a failed product download. */
internal class ProductErrorCallback(
    private val viewModel: SummaryViewModel
) : (com.evdarix.onereader.data.error.ReaderError) -> Unit {
    override fun invoke(readerError: com.evdarix.onereader.data.error.ReaderError) {
        viewModel.productState.value = SummaryViewModel.ProductState.ProductDownloadFailed()
    }
}

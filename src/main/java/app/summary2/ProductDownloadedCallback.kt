/*
 * Publishes a downloaded product as ProductDownloaded, then moves articlesState to ArticlesReady,
 * so the product state is already set by then.
 */
package app.summary2

/** Callback for a downloaded product. */
internal class ProductDownloadedCallback(
    private val viewModel: SummaryViewModel
) : (com.evdarix.onereader.data.product.Product) -> Unit {
    override fun invoke(product: com.evdarix.onereader.data.product.Product) {
        viewModel.productState.value = SummaryViewModel.ProductState.ProductDownloaded(product)
        viewModel.articlesState.value = SummaryViewModel.ArticlesState.ArticlesReady
    }
}

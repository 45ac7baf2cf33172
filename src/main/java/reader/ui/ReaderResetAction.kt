/*
 * Shows the loading state, then asks the view model to reload the product.
 */
package reader.ui

internal class ReaderResetAction(private val fragment: ReaderFragment) : Function0<
        Unit> {
    override fun invoke() {
        fragment.showLoading()
        fragment.readerViewModel?.loadProduct()
    }
}

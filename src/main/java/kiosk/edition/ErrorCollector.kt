/*
 * Shows each error emitted to it as a banner on the fragment's root; a null error becomes a
 * generic Unknown error throwable.
 */
package kiosk.edition

import app.ui3.showErrorBanner
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollector(private val fragment: EditionFragment) : FlowCollector<Throwable?> {
    override suspend fun emit(value: Throwable?) {
        fragment.binding.run {
            showErrorBanner(root, value ?: Throwable("Unknown error"))
        }
    }
}

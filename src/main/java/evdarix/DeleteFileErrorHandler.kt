/*
 * Reports a Throwable to the error-reporting callback by launching a coroutine on the presenter's
 * lazyValue scope.
 */
package evdarix

import app.reader.pdf.ErrorReportingFunction
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteFileErrorHandler(
    val presenter: EvdarixPresenter,
    val callback: ErrorReportingFunction
) : Function1<Throwable, Unit> {

    /**
     * Returns before the callback runs, so the error is reported asynchronously.
     */
    override fun invoke(error: Throwable) {
        // The callback is reported on the main dispatcher
        presenter.lazyValue.launch(Dispatchers.Main) {
            callback.invoke(error)
        }
    }
}

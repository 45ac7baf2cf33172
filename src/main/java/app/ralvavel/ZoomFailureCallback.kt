package app.ralvavel

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.zoom.RalvaVelView

class ZoomFailureCallback(val view: RalvaVelView) : (ReaderError) -> Unit {
    override fun invoke(e: ReaderError) {
        // Without a listener the error is dropped.
        view.listener?.onFailure(e)
    }
}

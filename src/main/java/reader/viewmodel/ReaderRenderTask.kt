package reader.viewmodel

import java.util.TimerTask

/**
 * Runs a moment after a page was rendered for printing: the render goes back to loading, so the
 * print button shows again.
 */
class ReaderRenderTask(private val viewModel: ReaderViewModel) : TimerTask() {

    override fun run() {
        viewModel.renderStateData.postValue(ReaderViewModel.RenderState.RenderLoading)
    }
}

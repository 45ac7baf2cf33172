/*
 * Stores the loaded right page on the view model. It posts a loading render state only if the left
 * page is already there; otherwise LeftPageListener posts it when that page arrives.
 */
package reader.viewmodel

import app.tasks4.PageResult
import com.evdarix.onereader.repository.BaseListener

class RightPageListener(
    private val viewModel: ReaderViewModel
) : BaseListener<PageResult> {

    override fun onSuccessListener(result: PageResult) {
        viewModel.rightPage = result
        if (viewModel.leftPage != null) {
            viewModel.renderStateData.postValue(ReaderViewModel.RenderState.RenderLoading)
        }
    }
}

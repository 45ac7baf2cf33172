/*
 * Stores the loaded left page on the view model. It posts a loading render state once every page
 * expected for the current spread has arrived.
 */
package reader.viewmodel

import app.tasks4.PageResult
import com.evdarix.onereader.repository.BaseListener
import kotlin.jvm.internal.Ref

class LeftPageListener(
    private val viewModel: ReaderViewModel,
    private val hasRightPage: Ref.BooleanRef
) : BaseListener<PageResult> {

    override fun onSuccessListener(result: PageResult) {

        viewModel.leftPage = result
        // loadCurrentPages sets this shared flag before it requests a right page. When it is set,
        // nothing is posted here until RightPageListener has stored rightPage too.
        if (hasRightPage.element) {
            if (viewModel.rightPage != null) {
                viewModel.renderStateData.postValue(ReaderViewModel.RenderState.RenderLoading)
            }
        } else {
            viewModel.renderStateData.postValue(ReaderViewModel.RenderState.RenderLoading)
        }

    }

}

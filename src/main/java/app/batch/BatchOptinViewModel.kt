/*
 * Exposes Batch opt-in and tag-collection state to the UI as read-only flows. setOptedIn forwards
 * the choice to the Batch SDK and mirrors it into state. BatchTagsFetchListener writes fetch
 * results and errors into the same flows.
 */
package app.batch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.batch.android.Batch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BatchOptinViewModel(private val application: Application): AndroidViewModel(application){
    data class BatchState(
        val optinTags: Set<String>  = setOf(),
        val areAllEnabled : Boolean = false,
        val isBatchOptedIn: Boolean = false,
    )
    val state = MutableStateFlow(BatchState())
    val uiState = state.asStateFlow()

    /**
     * The single extra buffer slot lets the non-suspending tryEmit succeed while a collector is
     * still handling the previous error.
     */
    val errors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)
    val errorFlow = errors.asSharedFlow()

    /**
     * Read once from the SDK at construction; afterwards only setOptedIn changes it.
     */
    var optedIn = ! Batch.isOptedOut(application.applicationContext)
        private set

    fun setOptedIn(enabled: Boolean) {
        optedIn = enabled
        val context = application.applicationContext
        if (enabled) {
            Batch.optIn(context)
        }
        else {
            Batch.optOut(context)
        }
        state.update { it.copy(isBatchOptedIn = enabled) }
    }
}

/*
 * Keeps the advert countdown across view recreation. It holds the state flow the fragment draws,
 * the current AdvertProgress, and a listener through which animator callbacks reach this view
 * model.
 */
package reader.advert

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class AdvertViewModel(
    application: Application
) : AndroidViewModel(application) {
    var progressHolder: AdvertProgress? = null
    val mutableState: MutableStateFlow<AdvertState?> = MutableStateFlow(null)
    val state = mutableState
    val progressListener = AdvertProgressListener()

    override fun onCleared() {
        // Cancelling also fires onAnimationEnd, which closes a running countdown.
        progressHolder?.animator?.cancel()
    }

    // Gives the animator listeners access to this view model's state.
    inner class AdvertProgressListener {
        val viewModel: AdvertViewModel
            get() = this@AdvertViewModel
    }
}

package launch

import androidx.lifecycle.ViewModel
import app.state.LaunchStateProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class LaunchViewModel : ViewModel() {

    val stateProvider = LaunchStateProvider
    /**
     * Starts from the provider's state at creation. Later provider changes are not pushed here.
     */
    val launchStateFlow = MutableStateFlow(stateProvider.currentState())
    val launchState = launchStateFlow.asStateFlow()
    val showVersionWarningFlow = MutableStateFlow(false)
}

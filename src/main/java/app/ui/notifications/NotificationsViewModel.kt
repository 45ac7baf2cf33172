/*
 * Holds the notification topics state: a profile store used for loading, a mutable topics list
 * written by the loader, and read-only views of that list for observers.
 */
package app.ui.notifications

import app.di.AppDependencies
import app.user.presenter.ProfileStore
import androidx.lifecycle.ViewModel
import com.midezo.kmm.logic.user.PushTagEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class NotificationsViewModel : ViewModel() {

    internal val topicsCache =
        ProfileStore(
            AppDependencies.user,
            AppDependencies.topic
        )

    /**
     * Starts empty, so observers see an empty list before the first successful fetch.
     */
    internal val topicsState: MutableStateFlow<List<PushTagEntity>> =
        MutableStateFlow(emptyList())

    internal val topicsFlow =
        topicsState
        .asStateFlow()

    internal val events =
        MutableSharedFlow<Any>().asSharedFlow()

}

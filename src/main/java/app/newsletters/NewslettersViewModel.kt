/*
 * Holds the newsletter screen's shared state, which the suspend helper classes write and observers
 * read through the read-only views: the profile store, the list state, the save flag and the error
 * stream.
 */
package app.newsletters

import androidx.lifecycle.ViewModel
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import app.user.presenter.ProfileStore
import app.di.AppDependencies
import app.ui.state.NewslettersState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class NewslettersViewModel : ViewModel() {

    val repository = ProfileStore(AppDependencies.getUser(), AppDependencies.getTopic())
    val newsletters: MutableStateFlow<NewslettersState<List<NewsletterPreferenceEntity>>> = MutableStateFlow(
        NewslettersState.Loading(emptyList())
    )

    val newslettersFlow = newsletters.asStateFlow()

    val saveSuccess = MutableStateFlow(false)

    val saveSuccessFlow = saveSuccess.asStateFlow()

    /**
     * With no replay or buffer, an error emitted while nobody collects is dropped.
     */
    val errors = MutableSharedFlow<Throwable>()

    val errorsFlow = errors.asSharedFlow()

}

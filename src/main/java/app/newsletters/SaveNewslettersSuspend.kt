/*
 * Saves newsletter toggles and reports the outcome on the shared view model. Preferences go out as
 * key-to-value pairs, and each result is wrapped as data. Upstream exceptions become error
 * results. The wrapped flow then runs async-only with an error handler and a success callback, and
 * on completion either the save flag is set or the error is emitted.
 */
package app.newsletters

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import com.midezo.kmm.presentation.KeyBoolean
import fr.priralin.kmm.core.cache.ResultFlow
import app.cache.strategy.CachePolicy
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update

class SaveNewslettersSuspend(
    private val viewModel: NewslettersViewModel,
    private val preferences: ArrayList<KeyBoolean>
) {

    suspend fun run() {
        // This is set inside catch because the caught exception no longer reaches onCompletion;
        // without it, a failed save would still flag success.
        var failed = false
        val saveFlow = viewModel.repository.profileManager.saveNewsletterPreferences(
            preferences.map { it.key to it.value }
        )
            .map { ResultWrapper.DataResult(it) as ResultWrapper<List<NewsletterPreferenceEntity>> }
            .catch { error ->
                failed = true
                emit(ResultWrapper.ErrorResult(error))
            }

        @Suppress("UNCHECKED_CAST")
        val onSuccess = StateUpdateCallback(viewModel, 0) as (Any?) -> Unit

        ResultFlow(saveFlow, CachePolicy.JUST_ASYNC)
            .onEachError(ViewModelResultHandler(viewModel, 0))
            .onEachSuccess(onSuccess)
            .onCompletion { error ->
                error?.let { e -> viewModel.errors.emit(e) }
                    ?: run { if (!failed) viewModel.saveSuccess.update { true } }
            }
            .collect()
    }
}

/*
 * Acts as a single function object whose constructor key picks one of several callbacks, each
 * casting target and input to the types its branch expects. Keys 0, 1, 2 and 5 update UI or view
 * model state and return Unit, and key 3 returns a new result. Any unmatched key applies target as
 * a function and passes its Duration onward. A target or input of the wrong type throws
 * ClassCastException.
 */
package app.article.binders

import androidx.lifecycle.viewModelScope
import app.audio.ui.AudioViewModel
import app.errors.AppException
import app.newsletters.NewslettersViewModel
import com.midezo.kmm.logic.ResultWrapper
import fr.torrolix.midezo.clone.R
import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.TLog
import newsletters.NewsletterState
import ui.base.ProfileViewModel
import kotlin.time.Duration

class ViewModelCallback(private val target: Any, private val key: Int) :
    ((Any?) -> Any?) {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? = when (key) {
        // Plan price result: updates the CTA button label
        0 -> {
            val result = input as Result<*>
            val casted = target as CtaBinder
            if (result.isSuccess) {
                // A success with a null value leaves the label unchanged; only a non-null string
                // switches it to the update text.
                if (result.getOrNull() as String? != null) {
                    casted.holder.updateButton.text =
                        casted.context.getString(R.string.buttonpanel_subscription_update)
                }
            } else {
                casted.holder.updateButton.text = casted.context.getString(R.string.buttonpanel_download)
            }
            Unit
        }

        1 -> {
            val result = input as ResultWrapper.DataResult<*>
            (target as AudioViewModel).mutableState.update { it.copy(false, result.data) }
            Unit
        }

        2 -> {
            val result = input as ResultWrapper.DataResult<*>
            (target as NewslettersViewModel).newsletters.update {
                // The whole state is replaced by Loaded, and data that is not a List throws on the
                // cast.
                NewsletterState.Loaded(result.data as List<*>)
            }
            Unit
        }

        // Maps the data of a result while keeping its other fields
        3 -> {
            val result = input as ResultWrapper.DataResult<*>
            // Here target is itself the mapping function, applied to the data alone.
            val mapped = (target as (Any?) -> Any?)(result.data)
            ResultWrapper.DataResult(result.timestamp, result.targeting, result.tracking, mapped)
        }

        4 -> PLYSubscriptionCancellationTvFragment.e(
            target as PLYSubscriptionCancellationTvFragment,
            input as Pair<Int, Int>
        )

        5 -> {
            val error = input as Throwable
            TLog.error("[ProfileViewModel] refreshProfile: onEachError", error)
            val casted = target as ProfileViewModel
            // The error is emitted from a coroutine launched in viewModelScope rather than awaited
            // here.
            casted.viewModelScope.launch { casted.emitRefreshError(error) }
            // An expired session stops the refreshing state
            casted.refreshingState.update {
                (error as? AppException)?.authErrorType != AppException.AuthErrorType.SESSION_EXPIRED
            }
            Unit
        }

        else -> ud.N_2.c((target as (Any?) -> Any?)(input) as Duration)
    }
}

/*
 * Acts as a callback whose behaviour is picked by the integer given at construction. Kind 0 takes
 * a data result and publishes its list as Loaded newsletters. Kind 1 formats a type projection as
 * text. Any other kind marks a profile view model as logging out. The owner is cast to whichever
 * view model the kind needs.
 */
package app.newsletters

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import app.ui.state.NewslettersState
import ui.base.ProfileViewModel
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.flow.update

class StateUpdateCallback(
    private val owner: Any,
    private val kind: Int
) : (Any?) -> Any {

    /**
     * The result is the update's Unit for kind 0 and for other kinds, and a String for kind 1.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val result = value as ResultWrapper.DataResult<*>
            @Suppress("UNCHECKED_CAST")
            val items = result.data as List<NewsletterPreferenceEntity>
            (owner as NewslettersViewModel).newsletters.update {
                NewslettersState.Loaded(items)
            }
        }
        1 -> {
            // Renders a type projection as "*", "T", "in T" or "out T"
            val projection = value as KTypeProjection
            val variance = projection.variance
            if (variance == null) {
                "*"
            } else {
                val type = projection.type
                val typeString = (type as? TypeReference)?.asString(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in $typeString"
                    KVariance.OUT -> "out $typeString"
                }
            }
        }
        else -> (owner as ProfileViewModel).loggingOut.update { true }
    }
}

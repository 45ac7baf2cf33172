/*
 * Serves as one callback type for several unrelated uses, chosen by kind, with target cast to the
 * type each use expects. Kind 0 swaps an updated story into the view model's list, kind 1 sets the
 * login UI state from a profile, and the default adds elements to a serial descriptor.
 */
package app.stories

import user.auth.AuthState
import bridge.CallbackResultSerializer
import bridge.CancelCallbackDescriptors
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import io.fenteno.ext.PlanListener
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import kotlinx.coroutines.flow.update
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class StoryCallback(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // When no id matches, the mapped list equals the old one, so the StateFlow emits nothing
        // new.
        0 -> {
            // Replace the story that has the same id with the updated one.
            val story = (p1 as ResultWrapper.DataResult<*>).data as StoryEntity
            (target as StoriesViewModel).storiesState.update { list ->
                list.map { if (it.id == story.id) story else it }
            }
        }
        1 -> {
            val profile = (p1 as ResultWrapper.DataResult<*>).data as ProfileEntity
            val uiState = (target as LoginState).uiState
            // Only a null subscription means NotSubscribed; any non-null value counts as
            // subscribed.
            if (profile.subscription == null) {
                uiState.update { AuthState.NotSubscribed(profile) }
            } else {
                uiState.update { AuthState.Subscribed(profile) }
            }
        }
        2 -> Fenteno.h(target as PlanListener, p1 as PLYPlan)
        else -> {
            // Elements are added in this order, which fixes their indices, and none is optional
            // because the last argument is false.
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.element("cancelCallback", CancelCallbackDescriptors.instance.descriptor, emptyList(), false)
            builder.element("failure", app.cash.zipline.internal.bridge.a_2.c, emptyList(), false)
            // The success element's descriptor comes from the serializer held by target.
            builder.element("success", (target as CallbackResultSerializer).successSerializer.descriptor, emptyList(), false)
        }
    }
}

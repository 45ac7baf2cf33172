/*
 * Toggles one topic: adds or removes its key in Batch's "user_optins" collection and in the
 * optinTags set of the shared BatchOptinViewModel state.
 */
package fr.torrolix.midezo.clone.ui.notifications

import com.batch.android.Batch
import com.midezo.kmm.logic.user.PushTagEntity
import kotlinx.coroutines.flow.update

class HeaderToggleListener(
    private val activity: NotificationsActivity
) : (PushTagEntity, Boolean) -> Unit {
    override fun invoke(tagEntity: PushTagEntity, isChecked: Boolean) {
        val vm = activity.batchViewModel
        val tag = tagEntity.key
        val stateFlow = vm.state

        if (isChecked) {
            Batch.User.editor().addTag("user_optins", tag).save()
            // Set addition makes re-checking a key already present a no-op.
            stateFlow.update { currentState ->
                currentState.copy(
                    optinTags = currentState.optinTags + tag
                )
            }
        } else {
            // Unchecking a single topic also drops the global "all" tag
            Batch.User.editor().removeTag("user_optins", tag).save()
            Batch.User.editor().removeTag("user_optins", "all").save()
            // Clearing areAllEnabled here is what stops the activity from forcing every topic row
            // to show as checked.
            stateFlow.update { currentState ->
                currentState.copy(
                    optinTags = currentState.optinTags - tag,
                    areAllEnabled = false
                )
            }
        }
    }
}

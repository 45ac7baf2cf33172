/*
 * Handles the "allow all" switch by rewriting Batch's "user_optins" tag collection and mirroring
 * it into the shared BatchOptinViewModel state. Both branches clear the collection first.
 */
package fr.torrolix.midezo.clone.ui.notifications

import com.batch.android.Batch
import kotlinx.coroutines.flow.update

class AllowAllNotificationsCallback(
    private val activity: NotificationsActivity
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        val vm = activity.batchViewModel
        if (isChecked) {
            // Uses the topics loaded at tap time; with an empty list only the "all" tag is added.
            val allTopics = activity.viewModel.topics.value.map { it.key }

            val editor = Batch.User.editor()
            editor.clearTagCollection("user_optins")
            allTopics.forEach { editor.addTag("user_optins", it) }
            editor.addTag("user_optins", "all")
            editor.save()

            vm.state.update { it.copy(optinTags = allTopics.toSet(), areAllEnabled = true) }
        } else {
            Batch.User.editor()
                .clearTagCollection("user_optins")
                .removeTag("user_optins", "all")
                .save()

            vm.state.update { it.copy(optinTags = emptySet(), areAllEnabled = false) }
        }
    }
}

/*
 * Flips one newsletter's enabled flag in the loaded list and publishes an Updated state holding
 * the new list and the indices that changed.
 */
package app.newsletters

import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import app.ui.state.NewslettersState
import kotlinx.coroutines.flow.update

class ToggleNewsletterSuspend(
    private val viewModel: NewslettersViewModel,
    private val entity: NewsletterPreferenceEntity
) {

    suspend fun run() {
        val state = viewModel.newsletters
        val current = state.value
        if (current is NewslettersState.Loading) return

        val target = current.items.firstOrNull { it.key == entity.key } ?: return
        // A null flag becomes false, so true gives false, false gives true, and null stays off.
        val newEnabled = target.enabled?.not() ?: false

        val changed = mutableSetOf<Int>()
        // Every item sharing the key is rebuilt; with keys a, b, c and b toggled, changed holds
        // index 1.
        val updated = current.items.mapIndexed { idx, item ->
            if (item.key != entity.key) return@mapIndexed item
            changed.add(idx)
            NewsletterPreferenceEntity(
                key = item.key,
                title = item.title,
                legend = item.legend,
                picture = item.picture,
                credits = item.credits,
                alt = item.alt,
                enabled = newEnabled
            )
        }

        state.update {
            NewslettersState.Updated(
                items = updated,
                changedIndices = *changed.toIntArray()
            )
        }
    }
}

package ui.listeners

import androidx.lifecycle.viewModelScope
import com.midezo.kmm.presentation.KeyBoolean
import com.evdarix.onereader.data.DisplayMode
import app.display.DisplaySettingsDialog
import app.tutorial.TutorialFragment
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.view.View

/**
 * One listener serves several screens. The event picks the action, and source must match that
 * branch's type or the cast throws.
 */
class ClickHandler(val source: Any, val event: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any event outside 1..4 falls through to the last branch, which expects an
        // IAudioPlayActivity.
        when (event) {
            1 -> (source as ChatAIActivity).onBackPressedDispatcher.onBackPressed()

            2 -> {
                val displaySettingsDialog = source as DisplaySettingsDialog
                val viewModel = displaySettingsDialog.viewModel
                viewModel.setDisplayMode(DisplayMode.AUTO)
            }

            3 -> {
                val tutorialFragment = source as TutorialFragment
                // Recorded before the back press closes the screen, so the tutorial counts as
                // shown.
                tutorialFragment.markTutorialDisplayed()
                tutorialFragment.requireActivity().onBackPressed()
            }

            4 -> {
                val newslettersActivity = source as NewslettersActivity
                val newslettersViewModel = newslettersActivity.viewModel
                // The items are read on the calling thread before switching to IO. A null enabled
                // is sent as false.
                val newsletterListState = newslettersViewModel.state.value
                val preferences = newsletterListState.items.map { entity ->
                    KeyBoolean(entity.key, entity.enabled ?: false)
                }
                // Runs in the view model's scope, so it is cancelled when the view model is
                // cleared, not when the activity finishes.
                newslettersViewModel.viewModelScope.launch(Dispatchers.IO) {
                    newslettersViewModel.updateNewsletterPreferences(preferences)
                }
            }

            else -> (source as IAudioPlayActivity).finish()
        }
    }
}

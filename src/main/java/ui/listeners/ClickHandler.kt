package ui.listeners

import com.evdarix.onereader.data.DisplayMode
import app.display.DisplaySettingsDialog
import app.tutorial.TutorialFragment
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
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
                // The view model maps each newsletter to a KeyBoolean (a null enabled is sent as
                // false) and updates the preferences in its own scope.
                (source as NewslettersActivity).viewModel.save()
            }

            else -> (source as IAudioPlayActivity).finish()
        }
    }
}

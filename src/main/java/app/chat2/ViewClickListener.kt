/*
 * Handles four kinds of tap, with type choosing the branch. They are: restarting the AI chat,
 * reducing line spacing, going back from newsletters, and toggling the audio info popup. Every
 * code other than 0–2 is treated as the audio case.
 */
package app.chat2

import android.view.View
import androidx.lifecycle.viewModelScope
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import fr.torrolix.midezo.clone.ui.chat.InitChatCoroutine
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.display.DisplaySettingsDialog

// Shared click listener; type selects the action run on owner.
class ViewClickListener(val owner: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View): Unit {
        when (type) {
            0 -> {
                val target = owner as ChatAIActivity
                val model = target.chatViewModel()
                // The message list and chat id are cleared before the relaunch, so
                // InitChatCoroutine starts from an empty conversation with null arguments.
                model.messages.update { emptyList() }
                model.chatId = null
                // The coroutine runs on the IO dispatcher in viewModelScope and is cancelled when
                // the view model is cleared.
                model.viewModelScope.launch(Dispatchers.IO, block = InitChatCoroutine(model, null, null))
            }
            1 -> {
                val target = owner as DisplaySettingsDialog
                val settings = target.viewModel.lineSpacingMultiplier
                // The value from d() is used, or 1.5 when it is null, minus 0.1f, and the result
                // goes to l. Starting from null, 1.5 becomes about 1.4. The float 0.1f widens to
                // slightly more than 0.1, so the result is not exactly 1.4.
                settings.l(((settings.d() as Double?) ?: 1.5) - 0.1f)
            }
            2 -> {
                val target = owner as NewslettersActivity
                target.onBackPressed()
            }
            else -> {
                val target = owner as IAudioPlayActivity
                // 0 is View.VISIBLE and 8 is View.GONE, so each tap flips the popup between shown
                // and removed.
                if (target.binding.iaudioAudioPlayerInfoPopup.visibility == 0) target.binding.iaudioAudioPlayerInfoPopup.setVisibility(8) else target.binding.iaudioAudioPlayerInfoPopup.setVisibility(0)
            }
        }
    }
}

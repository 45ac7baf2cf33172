package fr.torrolix.midezo.clone.ui.menu

import android.content.Intent
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity

/**
 * The menu's chat prompt: opens the AI chat with the prompt.
 */
class ChatPromptHandler internal constructor(private val fragment: MenuFragment) : (String) -> Unit {
    override fun invoke(prompt: String) {
        // A fragment with no context, such as after detaching, drops the prompt without starting
        // the chat screen.
        fragment.context?.let {
            fragment.startActivity(
                Intent(it, ChatAIActivity::class.java)
                    .putExtra("ChatAIActivity.EXTRA_PROMPT_INPUT", prompt),
            )
        }
    }
}

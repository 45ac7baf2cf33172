package fr.torrolix.midezo.clone.ui.menu

import android.content.Intent
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import kotlin.jvm.internal.j_2

class ChatPromptHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : j_2(arity, receiver, owner, name, signature, flags), Function1<String, Unit> {
    override fun invoke(prompt: String) {
        val fragment = receiver as MenuFragment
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

package runnables

import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity

/**
 * Scrolls the chat's list to its last item (kind 2), once the list has laid out the new one.
 */
class ScrollToBottomRunnable(private val activity: ChatAIActivity, private val kind: Int) : Runnable {
    override fun run() = with(activity) {
        val position = adapter.items.size - 1
        if (position >= 0) layoutManager.smoothScrollToPosition(binding.recyclerView, null, position)
    }
}

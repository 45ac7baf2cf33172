package fr.torrolix.midezo.clone.ui.chat

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * [LinearLayoutManager] whose bottom padding can be switched on to the full height of the view.
 * The top padding is always zero.
 */
class ChatLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /**
     * When true, bottom padding equals the view height, so the last item can scroll up to the top
     * of the list.
     */
    var bottomPaddingEnabled = false

    override fun getPaddingTop(): Int {
        return 0
    }
    override fun getPaddingBottom(): Int {
        return if (bottomPaddingEnabled) {
            height
        } else {
            0
        }
    }
}

/*
 * Runs one of three deferred actions chosen by kind, casting the target to the type that kind
 * expects. Kinds other than 0 and 1 all go to the last branch.
 */
package app.listeners

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.startapp.sdk.internal.xh
import selection.SelectionListView

class DelayedActionRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        val owner = target
        when (kind) {
            0 -> (owner as ControlsLayoutManager).applyLayout()
            1 -> {
                val listView = owner as SelectionListView
                // Scrolls to the selected position only once
                if (!listView.scrolledToSelection) {
                    (listView.lazyLayoutManager.value as LinearLayoutManager)
                        .scrollToPositionWithOffset(listView.selectedPosition, 0)
                    // The flag is set only after the scroll, so later runs skip the scroll. Offset
                    // 0 aligns the selected item with the list's start edge.
                    listView.scrolledToSelection = true
                }
            }

            else -> xh.e(owner as Context)
        }
    }
}

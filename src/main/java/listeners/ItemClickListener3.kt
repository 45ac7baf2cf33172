/*
 * Dispatches a click by kind: 0 forwards a topic row's menu item to
 * MenuListAdapter.onMenuItemClicked, 1 passes the payload and the clicked view to Y6_2.p, and 2
 * calls an article callback. Target and payload are stored as Any and cast back in onClick.
 */
package listeners

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.midezo.kmm.logic.article.ArticleEntity

import io.didomi.sdk.W6_2
import io.didomi.sdk.Y6_2

class ItemClickListener3 : View.OnClickListener {

    /**
     * The caller picks kind; any value other than 0 or 1 reaches the callback branch, which
     * expects a function target and an ArticleEntity payload.
     */
    constructor(target: RecyclerView.Adapter<*>, payload: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    constructor(payload: ArticleEntity, target: (ArticleEntity) -> Unit) {
        kind = 2
        this.target = target
        this.payload = payload
    }

    private val kind: Int

    private val target: Any

    private val payload: Any

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val listener = target as MenuListAdapter
                val menuItem = (payload as MenuRow.LinkRow.Topic).menuItem
                listener.onMenuItemClicked(menuItem)
            }
            1 -> {
                val listener = target as Y6_2
                val article = payload as W6_2.b_2
                Y6_2.p(listener, article, v)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as (ArticleEntity) -> Unit
                listener(payload as ArticleEntity)
            }
        }
    }
}

/*
 * Handles a click in one of two ways, fixed by the constructor used: kind 0 forwards a link row's
 * menu item to MenuListAdapter.onMenuItemClicked, and kind 1 calls a callback with the stored
 * SponsorEntity.
 */
package listeners

import android.view.View

import com.midezo.kmm.logic.sponsor.SponsorEntity

class SponsorClickListener : View.OnClickListener {

    /**
     * Although any MenuRow is accepted, onClick casts it to LinkRow.Link.
     */
    constructor(target: MenuListAdapter, payload: MenuRow) {
        kind = 0
        this.target = target
        this.payload = payload
    }

    constructor(target: (SponsorEntity) -> Unit, payload: SponsorEntity) {
        kind = 1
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
                listener.onMenuItemClicked((payload as MenuRow.LinkRow.Link).menuItem)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as (SponsorEntity) -> Unit
                listener(payload as SponsorEntity)
            }
        }
    }
}

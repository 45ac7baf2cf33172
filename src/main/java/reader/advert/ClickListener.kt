package reader.advert

import android.view.View

// Click listener of the advert: kind 0 closes it.
class ClickListener constructor(private val target: Any, private val kind: Int) : View.OnClickListener {
    /**
     * Kind 0 needs an AdvertFragment; a mismatched target fails the cast when clicked.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AdvertFragment).dismiss()
        }
    }
}

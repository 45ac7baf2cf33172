/*
 * Shows the activity's popup w anchored to the options button, shifted upward over it.
 */
package app.browser

import android.view.View
import android.widget.ImageButton
import tv.melsadex.sdk.utils.ViewUtils
import tv.melsadex.sdk.utils.browser.BrowserActivity

class OptionsPopupClickListener(val activity: BrowserActivity, val button: ImageButton) : View.OnClickListener {

    override fun onClick(v: View) {
        val paddingLeft = ViewUtils.dpToPx(activity.applicationContext, 4)
        val popUpWindow = activity.w
        if (popUpWindow != null) {
            // If the dimension is 80px and 4dp is 8px, the offset is -72; nothing is shown while w
            // is null.
            val yOff = activity.resources.getDimension(R.dimen.size_40)
            // Pull the popup up over the anchor, leaving a small gap
            val offset = -1 * yOff.toInt() + paddingLeft
            popUpWindow.showAsDropDown(button, 0, offset)
        }
    }
}

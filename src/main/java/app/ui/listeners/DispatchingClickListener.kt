/*
 * Routes a click to a target chosen by kind. Kinds 1 and 4 finish an activity, and 3 opts in from
 * the onboarding activity. Any value outside 0 to 4, negatives included, calls onBackPressed. A
 * target that does not match its kind's cast makes onClick throw ClassCastException.
 */
package app.ui.listeners

import android.view.View
import com.evdarix.onereader.feature.image.SlideShowActivity
import fr.torrolix.midezo.clone.ui.comments.CommentsActivity
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity
import io.didomi.sdk.R6_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import tv.melsadex.sdk.utils.browser.BrowserActivity

class DispatchingClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as ActionHolder).onClicked()
            1 -> (target as CommentsActivity).finish()
            2 -> R6_2.c(target as DidomiTVSwitch, v)
            3 -> (target as OnboardingNotificationActivity).optInFromCurrentActivity()
            4 -> (target as BrowserActivity).finish()
            else -> (target as SlideShowActivity).onBackPressed()
        }
    }
}

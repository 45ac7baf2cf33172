package app.listeners

import actions.ActionItem
import android.content.Intent
import android.view.View
import fr.torrolix.midezo.clone.ui.accessibility.AccessibilityActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlin.jvm.functions.Function0
import navigation.ActivityNavigator
import selection.SelectionListView
import tracking.EventTracker

class MenuClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    constructor(function: Function0<*>) : this(function, kind = 4)

    override fun onClick(view: View) {
        val owner = target
        when (kind) {
            0 -> {
                val controlView = (owner as androidx.media3.ui.b_2.i_2).`this$0$`
                val player = controlView.j0
                if (player != null && player.isCommandAvailable(29)) {
                    val parameters = controlView.j0.getTrackSelectionParameters()
                    controlView.j0.setTrackSelectionParameters(
                        parameters.buildUpon()
                            .clearOverridesOfType(3)
                            .clearPreferredLanguages()
                            .clearPreferredRoleFlags()
                            .clearSelectionFlags()
                            .build()
                    )
                    controlView.k.dismiss()
                }
            }

            1 -> (owner as SelectionListView).handleClick()
            2 -> com.batch.android.k.c_2.b(owner as com.batch.android.k.c_2, view)
            3 -> {
                val activity = owner as ProfileActivity
                EventTracker.shared.trackAccessibilityOpened()
                ActivityNavigator.start(activity, Intent(activity, AccessibilityActivity::class.java), false)
            }

            4 -> (owner as Function0<*>).invoke()
            else -> (owner as ActionItem).performAction()
        }
    }
}

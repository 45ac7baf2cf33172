/*
 * Routes a click to one of six handlers chosen by a, casting b to the type each branch needs.
 * Values 0 and 1 delegate to helper classes, and 2 opens topic preferences non-modally from a
 * ProfileActivity. Values 3 and 4 forward to a drop-cap listener or a search view, and any other
 * value goes back from an accessibility screen.
 */
package com.batch.android.f0

import android.content.Intent
import android.view.View
import analytics.TrackerManager
import com.evdarix.onereader.feature.summary.view.SummarySearchView
import fr.torrolix.midezo.clone.ui.accessibility.AccessibilityActivity
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.J4_2
import listeners.DropCapClickListener
import app.ui3.Navigator

/** Click listener that forwards to one of several handlers, selected by [a]. */
class k_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> d_2.a(b as d_2, view)
            1 -> J4_2.g(b as J4_2, view)
            2 -> {
                val activity = b as ProfileActivity
                TrackerManager.trackTopicPreferencesClick()
                val intent = Intent(activity, TopicPreferencesActivity::class.java)
                    .putExtra("TopicPreferencesActivity.EXTRA_AS_A_MODAL", false)
                // Unlike the web view branches, the result of the start is ignored and nothing
                // further is tracked.
                Navigator.startActivityHidingKeyboard(activity, intent, false)
            }
            // The clicked view is not passed on; the listener receives null.
            3 -> (b as DropCapClickListener).onClick(null)
            4 -> (b as SummarySearchView).submitSearch()
            else -> {
                val accessibilityActivity = b as AccessibilityActivity
                accessibilityActivity.onBackPressed()
            }
        }
    }
}

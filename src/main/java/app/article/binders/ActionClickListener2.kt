/*
 * Dispatches a click to one of several actions picked by kind, each casting target to the type
 * that action needs: scrolling the picture gallery forward, closing a personal-data screen,
 * starting authentication from a profile screen, or calling a plain function.
 */
package app.article.binders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.TrackerManager
import app.ui3.DeepLinks
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.H4_2
import io.didomi.sdk.v1_2

// Shared click listener: kind selects the action to run on target.
class ActionClickListener2(val target: Any, val kind: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		// A target whose type does not match its kind fails the cast with ClassCastException.
		when (kind) {
			0 -> {
				// Scroll the gallery to the picture after the first visible one
				val list = (target as PictureGalleryViewHolder).binding.pictureList
				val layoutManager: LinearLayoutManager = list.layoutManager as LinearLayoutManager
				// Example: with picture 2 first visible, index 3 is passed.
				list.q0(layoutManager.findFirstVisibleItemPosition() + 1)
			}

			1 -> H4_2.c(target as v1_2, v)
			2 -> io.didomi.sdk.notice.ctv.a_2.h(target as io.didomi.sdk.notice.ctv.a_2, v)
			3 -> {
				val defaultId = PersonalDataActivity.DEFAULT_ID
				(target as PersonalDataActivity).onBackPressed()
			}

			4 -> {
				val defaultCode = ProfileActivity.DEFAULT_CODE
				val activity = target as ProfileActivity
				// The request is reported to the tracker before the authentication screen opens.
				TrackerManager.instance.onAuthenticationRequested()
				DeepLinks.openAuthentication(activity, false, false, 16)
			}

			else -> {
				val searchEmptyValue = SummarySearchEmptyView.h
				(target as () -> Unit).invoke()
			}
		}
	}
}

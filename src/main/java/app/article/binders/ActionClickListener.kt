/*
 * Handles clicks for several unrelated screens, picking the behaviour from the integer key given
 * at construction and casting the stored target to the type that branch expects. Key 0 works on a
 * picture gallery list and key 3 opens a confirmation dialog on the personal data screen. Every
 * unmatched key, not just one value, is treated as the profile screen's logout action. A target of
 * the wrong type for its key throws ClassCastException on the first click.
 */
package app.article.binders

import analytics.TrackerManager
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.detail.ActionInvoker
import app.serializers.ActivityCallback
import dialog.DialogBuilder
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import serial.DismissCallback

class ActionClickListener(private val target: Any, private val key: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val source = target
        when (key) {
            0 -> {
                with((source as PictureGalleryViewHolder).binding.recyclerView as PrioritySwipeRecyclerView) {
                    // The target index is one before the first visible row: with row 4 first
                    // visible it is 3, and at the top of the list it becomes -1.
                    q0((this.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() - 1)
                }
            }
            1 -> {
                com.batch.android.f0.a_2.d(source as com.batch.android.f0.a_2, view)
            }

            2 -> {
                io.didomi.sdk.notice.ctv.a_2.i(source as io.didomi.sdk.notice.ctv.a_2, view)
            }

            3 -> {
                val activity = source as PersonalDataActivity
                // The positive button gets an ActivityCallback with key 5 bound to this activity
                // and the negative button a DismissCallback with key 2. The dialog appears only
                // once show() is called at the end.
                DialogBuilder(activity).also {
                    it.setTitle(R.string.personaldata_delete_request_title)
                    it.setMessage(R.string.personaldata_delete_request_content)
                    it.setPositiveButton(
                        R.string.personaldata_positive_button,
                        ActivityCallback(activity, 5)
                    )
                    it.setNegativeButton(
                        R.string.common_cancel,
                        DismissCallback(2)
                    )
                    it.show()
                }
            }
            else -> {
                val profileActivity = source as ProfileActivity
                val tracker = TrackerManager.instance
                // The tracker is notified before the logout work starts.
                tracker.onProfileOpened()
                val viewModel = profileActivity.activityViewModel
                val actionInvoker = ActionInvoker(
                    profileActivity,
                    5
                )
                // Logout runs on the IO dispatcher inside the view model's scope, so it is
                // cancelled when that view model is cleared, not when this listener goes away.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.logout(actionInvoker)
                }
            }
        }
    }
}

/*
 * Click listener whose type code chooses a screen action and fixes how target is cast. The actions
 * are clearing stored publications, refreshing, opening topic preferences, going back, or opening
 * the audio player. Each code must be paired with the matching target class.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import ui.base.BaseBindingFragment
import app.ui.listeners.RefreshHolder
import analytics.TrackerManager
import fr.torrolix.midezo.clone.iaudio.ui.FloatingAudioPlayerFragment
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.home.HomeFragment
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity
import kotlinx.coroutines.launch
import app.ui3.Navigator

class HomeClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val activity = target as LocalDataActivity
                // Progress is shown before the delete starts.
                activity.showProgress(true)
                val viewModel = activity.clearCacheViewModel
                // The delete runs in the view model's scope, so it outlives the click and is
                // cancelled only when the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.deleteAllPublications()
                }
                // The scroll to page 0 runs on a fixed 1500 ms timer, not when the delete
                // finishes.
                activity.binding.contentLayout.postDelayed(ScrollToPageTask(activity, 0), 1500L)
            }
            1 -> {
                (target as RefreshHolder).onRefreshClicked.invoke()
            }
            2 -> {
                // The tracking call is made before navigation starts.
                TrackerManager.instance.onTopicPreferencesClicked()
                val context = (target as HomeFragment).requireContext()
                Navigator.startActivityHidingKeyboard(
                        context,
                        TopicPreferencesActivity.ModalIntentFactory.createIntent(context, true),
                        true
                )
            }
            // Goes back through the hosting activity of whichever fragment is the target.
            3 -> {
                (target as BaseBindingFragment<*>).requireActivity().onBackPressed()
            }
            else -> {
                val fragment = target as FloatingAudioPlayerFragment
                fragment.startActivity(Intent(fragment.requireContext(), IAudioPlayActivity::class.java))
            }
        }
    }
}

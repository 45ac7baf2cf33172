/*
 * Click listener for the storage screen and related views, where the type code chooses the action
 * and the cast applied to target.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import fr.torrolix.midezo.clone.iaudio.ui.FloatingAudioPlayerFragment
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity
import io.didomi.sdk.C0_2
import io.didomi.sdk.u9_2
import kotlinx.coroutines.launch

class StorageClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val activity = target as LocalDataActivity
                // The clear result is not handled here, because ClearCacheCoroutine writes it into
                // the view model's state.
                activity.showProgress(true)
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch {
                    ClearCacheCoroutine(viewModel)()
                }
            }
            1 -> {
                // Types 1 and 2 pass the clicked view to static helpers of the target's class.
                C0_2.d(target as C0_2, view)
            }
            2 -> {
                u9_2.c(target as u9_2, view)
            }
            else -> {
                // Any other code opens the full audio player from the floating player fragment.
                val fragment = target as FloatingAudioPlayerFragment
                fragment.startActivity(Intent(fragment.requireContext(), IAudioPlayActivity::class.java))
            }
        }
    }
}

/*
 * One click listener class serves several screens. The integer type picks the action and decides
 * which class the target is cast to, so a target that does not match its type throws
 * ClassCastException.
 */
package app.article.binders

import android.view.View
import app.display.DisplaySettingsDialog
import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import io.didomi.sdk.U_2
import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment

class DispatchClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Types 0 to 4 are handled explicitly; every other value, negatives included, hides the
        // audio player info popup on an IAudioPlayActivity target.
        when (type) {
            0 -> (target as AudioBinder).clickAction.invoke()
            1 -> (target as ChatAIActivity).hideKeyboard()
            // Decreases the text size multiplier
            2 -> {
                val textSize = (target as DisplaySettingsDialog).viewModel.textSizeMultiplier
                // A null from d() counts as 1.0, so the value passed to l() is 1.0 minus 0.1.
                textSize.l((textSize.d() ?: 1.0) - 0.1f)
            }

            3 -> U_2.g(target as U_2, v)
            4 -> PLYSubscriptionCancellationTvFragment.b(target as PLYSubscriptionCancellationTvFragment, v)

            else -> (target as IAudioPlayActivity).binding.iaudioAudioPlayerInfoPopup.visibility = View.GONE
        }
    }
}

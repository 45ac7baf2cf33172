/*
 * Sends each click to the screen selected by kind, casting target to that screen's type, so kind
 * and target must match or the cast throws. Kind 0 runs back navigation for the reader, 1
 * dismisses the display dialog, 3 moves onboarding to its last page, and any other value closes
 * the audio player.
 */
package app.htmlreader

import android.view.View
import app.display.DisplaySettingsDialog
import fr.torrolix.midezo.clone.iaudio.ui.FloatingAudioPlayerFragment
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity

class ClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> (this.target as HtmlReaderFragment).requireActivity().onBackPressed()
            1 -> (this.target as DisplaySettingsDialog).dismiss()
            3 -> (this.target as OnboardingPart1Activity)
                .let { activity ->
                    val binding = activity.binding
                    val lastIndex = activity.pagesLazy.value.items.size - 1
                    binding.onBoardingPart1ViewPager.setCurrentItem(lastIndex, true)
                }
            else -> (this.target as FloatingAudioPlayerFragment)
                .viewModel.close()
        }
    }
}

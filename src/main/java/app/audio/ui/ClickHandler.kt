/*
 * Sends clicks from several screens through one listener: kind picks the action, and target is
 * cast to the type that action needs. Kinds 0 to 2 close the audio playlist screen, open the
 * profile, or set dark display mode. Kinds 3 and 4 pass target and the clicked view to the static
 * c of S5_2 or f9_2. Any other kind moves the onboarding pager forward.
 */
package app.audio.ui

import android.content.Context
import android.content.Intent
import android.view.View
import analytics.TrackerManager
import app.display.DisplaySettingsDialog
import app.ui.binding2.AppBarBinding
import app.ui3.Navigator
import com.google.android.material.appbar.AppBarLayout
import com.evdarix.onereader.data.DisplayMode
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.S5_2
import io.didomi.sdk.f9_2

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If the target's type does not match its kind, the cast throws ClassCastException when
        // the click happens, not when the handler is built.
        when (kind) {
            0 -> (target as AudioPlaylistDetailActivity).finish()
            1 -> {
                TrackerManager.instance.trackProfileClick()
                // The context for the new activity is taken from the app bar's root view.
                val context: Context = ((target as AppBarBinding).rootView as AppBarLayout).context
                Navigator.startActivityHidingKeyboard(context, Intent(context, ProfileActivity::class.java), true)
            }
            2 -> (target as DisplaySettingsDialog).viewModel.setDisplayMode(DisplayMode.DARK)
            3 -> S5_2.c(target as S5_2, view)
            4 -> f9_2.c(target as f9_2, view)
            else -> {
                val activity = target as OnboardingPart1Activity
                val binding = activity.binding
                // On the last page the onboarding ends, otherwise move to the next page
                if (binding.onBoardingPart1ViewPager.currentItem == activity.pagesLazy.value.items.size - 1) {
                    activity.onLastPage()
                } else {
                    val binding2 = activity.binding
                    binding2.onBoardingPart1ViewPager.setCurrentItem(
                        binding2.onBoardingPart1ViewPager.currentItem + 1, true
                    )
                }
            }
        }
    }
}

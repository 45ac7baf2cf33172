/*
 * Function0 whose action is chosen by an integer type, with the target cast to the class that type
 * expects. Side-effect types return Unit, and the others return a built object or a string. Type 0
 * is the Melsadex success callback built by AdvertisingViewHolder, and DelegateFunction0 holds the
 * matching failure path.
 */
package app.article.binders

import android.view.View
import app.story.StoryFragment
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import fr.torrolix.midezo.clone.ui.stories.utils.StoryGestureListener
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import newsletters.ui.NewslettersAdapter
import ui.base.BaseActivity
import app.logging.AppLogger
import io.fenteno.google.BillingRepository
import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment

class LambdaFunction0(val target: Any, val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any type outside 0 to 6 is treated as an interstitial dismissal and needs a BaseActivity
        // target.
        when (type) {
            // AdvertisingViewHolder: show the Melsadex layout
            0 -> {
                (target as AdvertisingViewHolder).binding.melsadexLayout.root.visibility = View.VISIBLE
                return Unit
            }

            // StoryFragment gesture listener
            1 -> {
                val fragment = target as StoryFragment
                val context = fragment.requireContext()
                // Returns a new gesture listener wired to the fragment's touch, tap and swipe
                // handlers through bound method references.
                return StoryGestureListener(
                    context,
                    fragment::onTouchDown,
                    fragment::onTouchUp,
                    fragment::onSingleTap,
                    fragment::onSwipe,
                )
            }

            // Fenteno placement id
            2 -> {
                // A missing extra yields the string "default".
                return (target as FentenoPlanActivity).intent
                    .getStringExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID") ?: "default"
            }

            3 -> {
                val fragment = target as UniverseFragment
                // Pull-to-refresh is switched off before the reload; binding!! throws if the
                // fragment's binding is null.
                if (fragment.binding!!.refreshLayout.isEnabled) {
                    fragment.binding!!.refreshLayout.isEnabled = false
                }
                fragment.universeViewModel.reload(true, false)
                return Unit
            }

            // Newsletters adapter
            4 -> {
                val activity = target as NewslettersActivity
                // The adapter receives the activity's switch handler as its callback, so toggles
                // reach the activity.
                return NewslettersAdapter(activity::onSwitchStateChanged)
            }

            5 -> return BillingRepository.b(target as BillingRepository)

            6 -> return PLYSubscriptionCancellationTvFragment.c(target as PLYSubscriptionCancellationTvFragment)

            // Interstitial
            else -> {
                AppLogger.debug("Interstitial dismissed")
                (target as BaseActivity).onInterstitialClosed()
                return Unit
            }
        }
    }
}

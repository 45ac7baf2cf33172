package app.article.binders

import android.view.View
import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment

/**
 * Counterpart of LambdaFunction0. Type 0 hides the Melsadex layout. Any other type needs a
 * PLYSubscriptionCancellationTvFragment target.
 */
class DelegateFunction0(val target: Any, val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (type) {
            // AdvertisingViewHolder: hide the Melsadex layout
            0 -> {
                (target as AdvertisingViewHolder).binding.melsadexLayout.root.visibility = View.GONE
                return Unit
            }

            else -> return PLYSubscriptionCancellationTvFragment.d(target as PLYSubscriptionCancellationTvFragment)
        }
    }
}

package reader.ui

import android.content.Intent
import android.view.View
import analytics.TrackerManager
import app.ui3.Navigator
import com.google.android.material.datepicker.s_2
import com.evdarix.onereader.feature.article.BaseArticleFragment
import databinding.MenuBinding
import feature.article.viewmodel.ArticleBookmarkCallback
import fr.torrolix.midezo.clone.ui.menu.MenuFragment
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import io.didomi.sdk.p5_2

class ArticleClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each kind expects its own target type; a target of another type throws
        // ClassCastException.
        when (kind) {
            1 -> {
                val fragment = target as MenuFragment
                // Throws if binding is null. The tracking call depends on whether the offer banner
                // is showing.
                val isVisible = (fragment.binding!! as MenuBinding).offerView.visibility == View.VISIBLE
                if (isVisible) {
                    TrackerManager.instance.trackOfferClickWithBanner()
                } else {
                    TrackerManager.instance.trackOfferClick()
                }

                val ctx = fragment.requireContext()
                // Opens as a modal, without a skip option, on the "default" placement.
                val intent = Intent(ctx, FentenoPlanActivity::class.java)
                    .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                    .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                    .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                Navigator.startActivityHidingKeyboard(ctx, intent, true)
            }
            2 -> {
                val dialog = target as s_2
                dialog.a0.setEnabled(dialog.t().u0())
                dialog.Y.toggle()
                // N flips between 1 and 0; any value other than 1 becomes 1.
                dialog.N = if (dialog.N == 1) 0 else 1
                dialog.x(dialog.Y)
                dialog.w()
            }
            3 -> {
                p5_2.f(target as p5_2, view)
            }
            4 -> {
                val activity = target as ProfileActivity
                activity.openFentenoPlan()
            }
            0 -> {
                val fragment = target as ReaderFragment
                val activity = fragment.activity
                // activity is null once the fragment is detached, and the click then does nothing.
                if (activity != null) {
                    activity.onBackPressed()
                }
            }
            else -> {
                val fragment = target as BaseArticleFragment
                val vm = fragment.viewModel
                val article = vm?.openArticle
                if (article != null) {
                    // A null flag counts as not bookmarked, so the first toggle sets it to true.
                    article.isBookmarked = article.isBookmarked != true
                    // The observable flag is updated before the listener is notified.
                    vm.isBookmarked.l(article.isBookmarked == true)
                    vm.session.readerListener?.onArticleBookMarkClicked(
                        article,
                        true,
                        ArticleBookmarkCallback(vm)
                    )
                }
            }
        }
    }
}

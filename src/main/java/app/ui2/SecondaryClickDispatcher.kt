package app.ui2

import analytics.TrackerManager
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import kotlinx.coroutines.flow.update
import reader.ui.ReaderFragment
import utils.ScreenUtils

/**
 * Same kind-to-target pairing as PrimaryClickDispatcher; a mismatched target makes the cast throw.
 */
class SecondaryClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Only switches the login form to sign-up mode after tracking; no request is started.
            0 -> TrackerManager.instance.trackSignUpClick().also {
                (target as BillingCallbacks).loginState.mode.update { LoginState.Mode.SIGN_UP }
            }
            2 -> {
                val activity = target as SearchCityActivity
                if (activity.isCityMode) {
                    activity.finish()
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_right_out)
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val fragment = target as ReaderFragment
                val bottomSheetState = fragment.bottomSheetBehavior?.state
                // Toggles the mini summary unless the sheet is collapsed; a missing sheet counts
                // as not collapsed, so it toggles on every click.
                if (null == bottomSheetState || bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED)
                    fragment.setMiniSummaryVisible(!fragment.miniSummaryShown)
                // A sheet already half expanded keeps its state; with no sheet the safe call makes
                // the assignment a no-op.
                if (null == bottomSheetState || bottomSheetState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    // Fully expanded only on phones in portrait, half expanded otherwise.
                    fragment.bottomSheetBehavior?.state = (if (ScreenUtils.isTablet(fragment.requireContext())
                        || fragment.readerViewModel?.isPortrait != true) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            else -> {
                (target as BaseArticleFragment).run {
                    val viewModel = this.viewModel

                    // Sharing needs both a view model and an open article; otherwise the click is
                    // ignored.
                    if (null != viewModel) {
                        val currentArticle = viewModel.openArticle
                        if(currentArticle != null)
                            viewModel.session.readerListener?.onShareClicked(currentArticle)
                    }
                }
            }
        }
    }
}

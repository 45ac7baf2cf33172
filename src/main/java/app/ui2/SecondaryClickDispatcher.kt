/*
 * A second click listener for the same three screens, also keyed by kind. Kind 2 closes
 * SearchCityActivity exactly as PrimaryClickDispatcher does. Kind 1 toggles the reader's mini
 * summary and repositions its bottom sheet. Any other value passes the open article to the
 * session's share callback.
 */
package app.ui2

import android.view.View
import contexts.isTablet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import reader.ui.ReaderFragment

class SecondaryClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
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
                // The state is null only when no bottom sheet behavior is attached; in that case
                // both checks below pass.
                val bottomSheetState = fragment.bottomSheetBehavior?.state
                // Toggles the mini summary unless the sheet is collapsed: with EXPANDED it
                // toggles, with COLLAPSED it does not.
                if (null == bottomSheetState || bottomSheetState != BottomSheetBehavior.STATE_COLLAPSED)
                    fragment.setMiniSummaryVisible(!fragment.miniSummaryShown)
                // Moves the sheet unless it is already half expanded. Example: a phone whose
                // isPortrait is null fails the != true test and gets HALF_EXPANDED. With no
                // behavior attached, the safe-call assignment does nothing.
                if (null == bottomSheetState || bottomSheetState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    // Fully expanded only on phones in portrait, half expanded otherwise.
                    fragment.bottomSheetBehavior?.state = (if (fragment.requireContext().isTablet
                        || fragment.readerViewModel?.isPortrait != true) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            else -> {
                (target as BaseArticleFragment).run {
                    val viewModel = this.viewModel

                    if (null != viewModel) {
                        val currentArticle = viewModel.openArticle
                        // With no open article, or with a null readerListener, the click has no
                        // effect.
                        if(currentArticle != null)
                            viewModel.session.readerListener?.onShareClicked(currentArticle)
                    }
                }
            }
        }
    }
}

package app.ui2

import analytics.TrackerManager
import android.view.View
import androidx.lifecycle.viewModelScope
import app.display.DisplaySettingsDialog
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import kotlinx.coroutines.launch
import reader.ui.ReaderFragment
import summary.ArticleSummaryFragment

/**
 * kind selects the branch, and target must be the matching type for that kind, or the cast throws
 * ClassCastException.
 */
class PrimaryClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Tracking runs first; login then runs in the view model scope, so it ends if that
            // view model is cleared.
            0 -> TrackerManager.instance.trackLoginClick().also {
                val loginState = (target as BillingCallbacks).loginState
                loginState.viewModelScope.launch { loginState.login() }
            }
            2 -> {
                val activity = target as SearchCityActivity
                // City mode leaves with a fade and a right slide-out; otherwise the default exit
                // animation applies.
                if (activity.isCityMode) {
                    activity.finish()
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_right_out)
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val fragment = target as ReaderFragment
                val fragmentManager = fragment.parentFragmentManager
                // With no view model or no current article yet, the summary opens at position 0.
                val currentArticlePosition = fragment.readerViewModel?.currentArticleLiveData?.value ?: 0
                val summarySheet = ArticleSummaryFragment().apply {
                    this.currentArticlePosition = currentArticlePosition
                    hasOpenedSummary = false
                }
                summarySheet.show(fragmentManager, ArticleSummaryFragment::class.simpleName)
            }
            else -> {
                (target as BaseArticleFragment).run {
                    val viewModel = this.viewModel

                    // Without a view model the click does nothing.
                    if (null != viewModel) {
                        DisplaySettingsDialog().also {
                            it.viewModel = viewModel
                            it.show(requireActivity().supportFragmentManager, DisplaySettingsDialog::class.simpleName)
                        }
                    }
                }
            }
        }
    }
}

/*
 * One click listener serves three screens, and the integer kind selects which one. Kind 2 closes
 * SearchCityActivity, kind 1 opens the article summary sheet from a ReaderFragment, and any other
 * value opens display settings for a BaseArticleFragment. The target must match the kind, or the
 * cast throws ClassCastException.
 */
package app.ui2

import android.view.View
import app.display.DisplaySettingsDialog
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import reader.ui.ReaderFragment
import summary.ArticleSummaryFragment

class PrimaryClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val activity = target as SearchCityActivity
                // In city mode the exit gets a custom fade-in and right slide-out; otherwise
                // finish runs with no transition override.
                if (activity.isCityMode) {
                    activity.finish()
                    // overridePendingTransition is called right after finish so that it applies to
                    // this exit.
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_right_out)
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val fragment = target as ReaderFragment
                val fragmentManager = fragment.parentFragmentManager
                // Falls back to article 0 when either the view model or its current index is null.
                val currentArticlePosition = fragment.readerViewModel?.currentArticleIndex?.value ?: 0
                val summarySheet = ArticleSummaryFragment().apply {
                    this.currentArticlePosition = currentArticlePosition
                }
                summarySheet.show(fragmentManager, ArticleSummaryFragment::class.simpleName)
            }
            else -> {
                (target as BaseArticleFragment).run {
                    val viewModel = this.viewModel

                    // Without a view model the click does nothing, because the dialog is given
                    // that view model.
                    if (null != viewModel) {
                        DisplaySettingsDialog().also {
                            it.viewModel = viewModel
                            // The dialog is shown on the activity's fragment manager, not on the
                            // fragment's own.
                            it.show(requireActivity().supportFragmentManager, DisplaySettingsDialog::class.simpleName)
                        }
                    }
                }
            }
        }
    }
}

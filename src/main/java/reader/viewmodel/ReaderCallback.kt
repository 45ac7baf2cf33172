/*
 * Serves as one callback type whose behaviour is picked by an integer kind. Kind 0 hands a fetched
 * article list to FilterAdsAction on the UI thread, and kind 1 updates the ReaderFragment's
 * article-count button and arrow. Any other kind shows a ReaderError's message as a toast. The
 * target and the value are cast to the types that the chosen kind expects.
 */
package reader.viewmodel

import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import reader.ui.ReaderFragment

/**
 * kind fixes what target and value must be. 0 needs a ReaderViewModel and a List of IArticle, 1 a
 * ReaderFragment and an Int count, and any other value a BaseArticleFragment and a ReaderError. A
 * mismatched pair fails its cast.
 */
class ReaderCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val articles = value as List<IArticle>
                val viewModel = target as ReaderViewModel
                viewModel.foregroundRunner(FilterAdsAction(viewModel, articles))
            }
            1 -> {
                val count = value as Int?
                val fragment = target as ReaderFragment
                // A fragment whose binding is null gets no update at all.
                val binding = fragment.binding
                if (binding != null) {
                    val availableArticlesArrow = binding.miniSummaryIcon
                    val availableArticles = binding.miniSummaryButton
                    // A count of zero hides the button and the arrow. Any other count shows both
                    // with a label chosen by size, e.g. 1 gives the singular label and 3 the
                    // plural one, with the count as the format argument.
                    if (count == null || count != 0) {
                        availableArticles.text = fragment.requireContext().getString(
                            if (count!! > 1) R.string.article_hotspot_plurial_default_label else R.string.article_hotspot_singular_label,
                            count
                        )
                        availableArticles.show()
                        availableArticlesArrow.show()
                        val bottomSheetBehavior = fragment.bottomSheetBehavior
                        // The button fades in only while the sheet is settling, hidden or
                        // collapsed. With a null behavior every comparison is false, so there is
                        // no fade.
                        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_SETTLING
                            || bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN
                            || bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
                        ) {
                            availableArticles.animateAlpha(1.0f)
                        }
                        val sheetBehavior = fragment.bottomSheetBehavior
                        // If the sheet is hidden, the arrow always fades in. Otherwise, including
                        // when there is no behavior, it fades in only while the summary sheet
                        // container is not visible.
                        if (sheetBehavior == null || sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                            if (binding.summarySheet.sheetContainer.visibility != View.VISIBLE) {
                                availableArticlesArrow.animateAlpha(1.0f)
                            }
                        } else {
                            availableArticlesArrow.animateAlpha(1.0f)
                        }
                    } else {
                        availableArticles.hide()
                        availableArticlesArrow.hide()
                    }
                }
            }
            else -> {
                // This branch covers every kind other than 0 and 1.
                val readerError = value as ReaderError?
                val context = (target as BaseArticleFragment).context
                val applicationContext = context?.applicationContext
                // Nothing is shown without an application context and an error. The toast is also
                // skipped when the error has no message resource or the resolved string is blank.
                if (applicationContext != null && readerError != null) {
                    val messageStringRes = readerError.messageStringRes
                    if (messageStringRes != null) {
                        val string = applicationContext.getString(messageStringRes.toInt())
                        if (!string.isBlank()) {
                            Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}

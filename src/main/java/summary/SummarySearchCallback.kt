package summary

import com.evdarix.onereader.feature.summary.view.SummarySearchView

/**
 * The summary's search listener: the search view reaches the summary's view model through [owner].
 */
class SummarySearchCallback(val owner: ArticleSummaryFragment) : SummarySearchView.SummarySearchListener

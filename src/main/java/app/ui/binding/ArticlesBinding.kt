package app.ui.binding

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView

/**
 * The article pager (or_articles): toolbar, the pager over its background layout, the
 * fallback view for errors and the loading bar.
 */
class ArticlesBinding(
    val root: ConstraintLayout,
    val headerView: View,
    val constraintLayout: ConstraintLayout,
    val recycler: RecyclerView,
    val fallbackView: OrFallbackView,
    val progressBar: ProgressBar,
    val toolbar: OrToolbarBinding,
)

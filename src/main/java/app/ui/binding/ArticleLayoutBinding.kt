package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.databinding.OrToolbarBinding

/**
 * The article view (article_layout): the toolbar, the article pager and, at its foot, two page
 * cards that lead back to the PDF page: the current page's card and the card of the page the
 * reader moves to, each with the page's image and number.
 */
class ArticleLayoutBinding(
    val articlesLayout: ConstraintLayout,
    val articlesFooter: View,
    val articlesFooterContainer: ConstraintLayout,
    val articlesRecycler: RecyclerView,
    val thumbnailImage: ImageView,
    val currentCard: CardView,
    val currentPageLabel: TextView,
    val progressBar: ProgressBar,
    val pageImage: ImageView,
    val otherCard: CardView,
    val otherPageLabel: TextView,
    val toolbar: OrToolbarBinding,
) {
    /** The current page's card: a tap goes back to the reader. */
    val primaryButton: CardView get() = currentCard

    val secondaryButton: CardView get() = otherCard

    val root: ConstraintLayout get() = articlesLayout
}

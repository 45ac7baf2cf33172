package articleitem

import android.content.Context
import articleconfig.ArticleItemConfig
import assets.BitmapRequest
import com.evdarix.onereader.data.DisplayMode

/**
 * An article of the reader's summary list as its row shows it; the row asks for its picture
 * through [downloadCallback], which is null for an article without one.
 */
class ArticleItem(
    val articleItemType: ArticleItemConfig.ArticleItemType,
    val title: String?,
    val description: String?,
    val rubric: String?,
    val duration: String?,
    val bookmark: Boolean?,
    val isFaceCropEnabled: Boolean,
    val bookmarkCallback: () -> Unit,
    val downloadCallback: ((Context, BitmapRequest) -> Unit)?
) {
    var displayMode: DisplayMode = DisplayMode.AUTO
    /** Runs when the row's bookmark is tapped. */
    var onBookmarkClick: (() -> Unit)? = null
    /** Runs when the row is tapped. */
    var onArticleClick: (() -> Unit)? = null
}

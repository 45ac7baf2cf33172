package app.ui.binding2

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import core.ItemBinding
import fr.torrolix.midezo.clone.R
import views.ViewFinder

/**
 * Binding of the article pager screen (layout activity_articles): the loading spinner, the error
 * text and the pager of articles.
 */
class ActivityArticlesBinding(
    override val root: FrameLayout,
    val pbLoading: ProgressBar,
    val tvError: TextView,
    val pager: ViewPager2
) : ItemBinding {
    companion object {
        /** Fails with the name of the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ActivityArticlesBinding {
            var id = R.id.pb_loading
            ViewFinder.findChildViewById<ProgressBar>(id, rootView)?.let { pbLoading ->
                id = R.id.tv_error
                ViewFinder.findChildViewById<TextView>(id, rootView)?.let { tvError ->
                    id = R.id.pager
                    ViewFinder.findChildViewById<ViewPager2>(id, rootView)?.let { pager ->
                        return ActivityArticlesBinding(rootView as FrameLayout, pbLoading, tvError, pager)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}

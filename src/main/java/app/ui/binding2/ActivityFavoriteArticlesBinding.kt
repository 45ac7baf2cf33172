package app.ui.binding2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * Binding of the favorite articles screen (layout activity_favorite_articles): the views it keeps
 * once the screen has checked that every required view is there.
 */
class ActivityFavoriteArticlesBinding(
    val root: ConstraintLayout,
    val recycler: RecyclerView,
    val swipeRefresh: SwipeRefreshLayout,
    val toolbar: MaterialToolbar,
)

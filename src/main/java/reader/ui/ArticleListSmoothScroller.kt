package reader.ui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller that the reader aims at a position of its article list (targetPosition) and
 * hands to the list's layout manager.
 */
class ArticleListSmoothScroller(context: Context) : LinearSmoothScroller(context)

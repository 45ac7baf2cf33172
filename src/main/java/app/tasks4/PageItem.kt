package app.tasks4

import com.evdarix.onereader.data.product.Page

/**
 * One page of the reader's pager, and whether the reader shows facing pages.
 */
data class PageItem(val page: Page, val isDoublePage: Boolean)

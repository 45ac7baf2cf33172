package items

/** The number of search results, shown with the results. */
class LoadingListItem(val count: Int)

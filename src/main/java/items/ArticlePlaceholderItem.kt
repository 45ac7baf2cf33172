package items

import com.evdarix.onereader.data.DisplayMode

/** Stands in the summary's article list until the articles are loaded. */
class ArticlePlaceholderItem(val isLoading: Boolean) {
    var displayMode: DisplayMode = DisplayMode.AUTO
}

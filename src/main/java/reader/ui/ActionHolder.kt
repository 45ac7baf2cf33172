package reader.ui

import app.ui.binding.ArticleSheetBinding

/**
 * What a page thumbnail's click needs: the reader fragment and its views, to turn the reader to
 * that page.
 */
class ActionHolder(val fragment: ReaderFragment, val zalnoLixView: ArticleSheetBinding)

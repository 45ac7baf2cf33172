package app.tasks4

/**
 * A loaded page: the PDF file that holds it (key) and the page's zero-based index in that file
 * (variant).
 */
class PageResult(val key: String, val variant: Int)

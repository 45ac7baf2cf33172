/*
 * Holds a page's size and optional thumbnail, low-definition and HD sources.
 */
package app.issue.parse

data class Page(
    val id: Int,
    val width: Int,
    val height: Int,
    var thumbnailSrc : String? =null,
    var ldPageSrc : String? = null,
    var hdPage: HdPage? =null
)

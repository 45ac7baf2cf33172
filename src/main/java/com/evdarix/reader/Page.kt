/*
 * Holds a page's id, size, and optional thumbnail, low- and high-definition sources.
 */
package com.evdarix.reader

data class Page(
    val id: Int,
    val width: Int,
    val height: Int,
    var thumbnailSrc: String? = null,
    var ldPageSrc: String? = null,
    var hdPage: HdPage? = null
)

/*
 * Holds one parsed document's title, optional issue date parts, page direction, optional key
 * source and page list.
 */
package com.evdarix.reader

import com.evdarix.onereader.data.product.PageDirection

data class XmlPdfMaterial(
    val title: String,
    val issueYear: Int?,
    val issueMonth: Int?,
    val issueDay: Int?,
    val navigationDirection: PageDirection,
    val keySrc: String?,
    val pages: ArrayList<Page>
)

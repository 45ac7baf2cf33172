/*
 * One image in native article content: URL, width and height are required; caption, credit,
 * orientation and file details may be null.
 */
package com.evdarix.onereader.data.article

data class ImageContent(
    val url: String,
    val width: Int,
    val height: Int,
    val name: String? = null,
    val caption: String? = null,
    val credit: String? = null,
    val orientation: ImageOrientation? = null,
    val id: String? = null,
    val size: Int? = null,
    val format: String? = null
) : ArticleNativeContent()

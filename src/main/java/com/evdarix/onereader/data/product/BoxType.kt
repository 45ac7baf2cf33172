/*
 * Lists the kinds of region that a page box can be.
 */
package com.evdarix.onereader.data.product

enum class BoxType {
    COLUMN,
    ARTICLE,
    INTERNAL_LINK,
    VIDEO,
    AUDIO,
    MAIL_LINK,
    LINK,
    HTML,
    SLIDESHOW,
    OTHER,
    ICON
}

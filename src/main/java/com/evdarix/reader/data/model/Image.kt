/*
 * Holds an article's image link and pixel size as bound from JSON by Gson, compared and hashed by
 * value over all three fields.
 */
package com.evdarix.reader.data.model

import com.google.gson.annotations.SerializedName

/**
 * Class representing an [Image] entry of an [Article]
 */
class Image(
    @field:SerializedName("href") private val href: String,
    @field:SerializedName("width") private val width: Int,
    @field:SerializedName("height") private val height: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (href != other.href) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Adds width and height straight in as Ints after the href hash h, so width 2 and height 3
     * give (31*h + 2)*31 + 3 = 961*h + 65.
     */
    override fun hashCode(): Int {
        var result = href.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Image(href=$href, width=$width, height=$height)"
    }

}

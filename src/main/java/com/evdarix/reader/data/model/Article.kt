/*
 * Holds one article's metadata as read from JSON, with Gson binding each field to its JSON key
 * through SerializedName. Every field is nullable, and Summary stores these objects in its
 * articles map keyed by UUID. Equality, hashing and the text form are written by hand over the
 * same thirteen fields, so adding or removing a field means updating all three methods together.
 */
package com.evdarix.reader.data.model

import com.google.gson.annotations.SerializedName

/**
 * Class representing an [Article] entry in the [Summary]
 */
class Article(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("subtitle") val subtitle: String?,
    @field:SerializedName("page") val page: Int?,
    @field:SerializedName("readingTime") val readingTime: Int?,
    @field:SerializedName("articleLayout") private val articleLayout: String?,
    @field:SerializedName("summaryLayout") val summaryLayout: String?,
    @field:SerializedName("abbrev") val abbrev: String?,
    @field:SerializedName("rubrics") val rubrics: List<String>?,
    @field:SerializedName("href") val href: String?,
    @field:SerializedName("hrefJson") val hrefJson: String?,
    @field:SerializedName("thumbnail") val thumbnail: String?,
    @field:SerializedName("isAdvertisement") val isAdvertisement: Boolean? = false,
    @field:SerializedName("image") private val image: Image?,
) {

    /**
     * Two articles are equal only when all thirteen fields match, including the private
     * articleLayout and image, which nothing else here reads. Rubrics are compared as list
     * contents in order, and image uses Image.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Article) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (page != other.page) return false
        if (readingTime != other.readingTime) return false
        if (articleLayout != other.articleLayout) return false
        if (summaryLayout != other.summaryLayout) return false
        if (abbrev != other.abbrev) return false
        if (rubrics != other.rubrics) return false
        if (href != other.href) return false
        if (hrefJson != other.hrefJson) return false
        if (thumbnail != other.thumbnail) return false
        if (isAdvertisement != other.isAdvertisement) return false
        if (image != other.image) return false

        return true
    }

    /**
     * Folds the fields with the 31 multiplier in the same order that equals checks them. Calling
     * hashCode on a nullable value gives 0 for null, so an article with every field null hashes to
     * 0, and Int arithmetic wraps silently on overflow.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + readingTime.hashCode()
        result = 31 * result + articleLayout.hashCode()
        result = 31 * result + summaryLayout.hashCode()
        result = 31 * result + abbrev.hashCode()
        result = 31 * result + rubrics.hashCode()
        result = 31 * result + href.hashCode()
        result = 31 * result + hrefJson.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + isAdvertisement.hashCode()
        result = 31 * result + image.hashCode()
        return result
    }

    /**
     * Lists every field, the private ones included, and prints a null value as the word null.
     */
    override fun toString(): String {
        return "Article(title=$title, subtitle=$subtitle, page=$page, readingTime=$readingTime, articleLayout=$articleLayout, summaryLayout=$summaryLayout, abbrev=$abbrev, rubrics=$rubrics, href=$href, hrefJson=$hrefJson, thumbnail=$thumbnail, isAdvertisement=$isAdvertisement, image=$image)"
    }
}

/*
 * Gson model for a whole article: title lines, authors, notes, counts and body Content. Lists
 * default to empty and content to an empty Content, so a key missing from the JSON leaves an empty
 * value instead of null.
 */
package com.evdarix.reader.articles

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class JsonArticle(
    @SerializedName("resource_groups") private val resourceGroups: ArrayList<String> = ArrayList(),
    @SerializedName("reading_time") private val readingTime: Int? = null,
    @SerializedName("start_page") private val startPage: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("characters_count") private val charactersCount: Int? = null,
    @SerializedName("abstract") val abstract: String? = null,
    @SerializedName("rubrics") private val rubrics: ArrayList<String> = ArrayList(),
    @SerializedName("word_count") val wordCount: Int? = null,
    @SerializedName("content") val content: Content? = Content(),
    @SerializedName("surtitle") val surtitle: String? = null,
    @SerializedName("authors") val authors: ArrayList<String> = ArrayList(),
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("notes") val notes: ArrayList<String> = ArrayList()
)

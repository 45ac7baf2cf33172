package com.evdarix.reader.articles

import N7.b_2

import java.util.ArrayList

/**
 * Lists default to fresh empty ArrayLists, not null. content defaults to an empty Content but may
 * still be null. Private fields still count in equals, hashCode and toString.
 */
data class JsonArticle(
    @b_2("resource_groups") private val resourceGroups: ArrayList<String> = ArrayList(),
    @b_2("reading_time") private val readingTime: Int? = null,
    @b_2("start_page") private val startPage: Int? = null,
    @b_2("title") val title: String? = null,
    @b_2("characters_count") private val charactersCount: Int? = null,
    @b_2("abstract") val abstract: String? = null,
    @b_2("rubrics") private val rubrics: ArrayList<String> = ArrayList(),
    @b_2("word_count") val wordCount: Int? = null,
    @b_2("content") val content: Content? = Content(),
    @b_2("surtitle") val surtitle: String? = null,
    @b_2("authors") val authors: ArrayList<String> = ArrayList(),
    @b_2("subtitle") val subtitle: String? = null,
    @b_2("notes") val notes: ArrayList<String> = ArrayList()
)

package com.evdarix.reader.articles

import N7.b_2

/**
 * Items nest through items, forming a tree. contentType is the only parameter without a default,
 * so it must always be given. Every other field may be null. The backticks let the keyword be used
 * as a property name. Equality compares nested items recursively.
 */
data class Items(
    @b_2("items") val items: List<Items>? = null,
    @b_2("content") val content: String? = null,
    @b_2("class") val `class`: String? = null,
    @b_2("preferred_classes") val preferredClasses: List<String>? = null,
    @b_2("orientation") val orientation: String? = null,
    @b_2("format") val format: String? = null,
    @b_2("credit") val credit: String? = null,
    @b_2("height") val height: Int? = null,
    @b_2("dimension_format") private val dimensionFormat: String? = null,
    @b_2("content_type") private val contentType: String,
    @b_2("size") val size: Int? = null,
    @b_2("name") val name: String? = null,
    @b_2("width") val width: Int? = null,
    @b_2("url") val url: String? = null,
    @b_2("mid") val mid: String? = null,
    @b_2("caption") val caption: String? = null,
    @b_2("type") val type: String? = null,
    @b_2("dropcap_text") val dropCapText: String? = null,
    @b_2("dropcap_content") val dropCapContent: String? = null
)

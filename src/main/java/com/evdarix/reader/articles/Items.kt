/*
 * Gson model for one node of an article section, whose children nest through items, so a tree of
 * any depth maps onto this one class. All fields are nullable with null defaults, except
 * contentType.
 */
package com.evdarix.reader.articles

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("items") val items: List<Items>? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("class") val `class`: String? = null,
    @SerializedName("preferred_classes") val preferredClasses: List<String>? = null,
    @SerializedName("orientation") val orientation: String? = null,
    @SerializedName("format") val format: String? = null,
    @SerializedName("credit") val credit: String? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("dimension_format") private val dimensionFormat: String? = null,
    @SerializedName("content_type") private val contentType: String,
    @SerializedName("size") val size: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("mid") val mid: String? = null,
    @SerializedName("caption") val caption: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("dropcap_text") val dropCapText: String? = null,
    @SerializedName("dropcap_content") val dropCapContent: String? = null
)

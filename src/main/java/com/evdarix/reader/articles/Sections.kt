/*
 * Gson model for one article section: its Items, empty by default, and a private type tag.
 */
package com.evdarix.reader.articles

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Sections(
        @SerializedName("items") val items: ArrayList<Items> = ArrayList(),
        @SerializedName("type") private val type: String? = null
)

/*
 * Gson model of an article body: its sections, an empty list by default.
 */
package com.evdarix.reader.articles

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Content(
        @SerializedName("sections") val sections: ArrayList<Sections> = ArrayList()
)

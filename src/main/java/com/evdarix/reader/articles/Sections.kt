package com.evdarix.reader.articles

import N7.b_2

import java.util.ArrayList

/**
 * items defaults to a fresh empty list. The private type still counts in equality.
 */
data class Sections(
        @b_2("items") val items: ArrayList<Items> = ArrayList(),
        @b_2("type") private val type: String? = null
)

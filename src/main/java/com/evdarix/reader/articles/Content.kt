package com.evdarix.reader.articles

import N7.b_2

import java.util.ArrayList

/**
 * Each instance built without arguments gets its own new empty sections list, not one shared list.
 */
data class Content(
        @b_2("sections") val sections: ArrayList<Sections> = ArrayList()
)

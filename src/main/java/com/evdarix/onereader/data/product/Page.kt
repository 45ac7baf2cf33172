package com.evdarix.onereader.data.product

/**
 * Page class
 *
 * @property number Int Page position in parent product
 * @property ratio Float Ratio of the page
 * @property width Float Width of the page
 * @property height Float Height of the page
 */
data class Page(
        val number: Int,
        val ratio: Float,
        var width: Float,
        var height: Float
)

/*
 * Bundles a product's titles, reading direction and pages; hasArticles defaults to true, logoImage
 * and pageNumberAd to null.
 */
package com.evdarix.onereader.data.product

data class Product(
        val title: String,
        val subtitle: String?,
        val direction: PageDirection,
        val logoImage: String? = null,
        val pages: List<Page>,
        val hasArticles: Boolean = true,
        val pageNumberAd: Int? = null
)

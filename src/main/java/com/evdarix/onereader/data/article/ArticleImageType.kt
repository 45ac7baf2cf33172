package com.evdarix.onereader.data.article

/**
 * Contains all possible Article Image Types and their default Height & Width.
 */
enum class ArticleImageType(var height: Int, var width: Int) {
    DEFAULT(0, 0),
    MINI_SUMMARY(60, 60),
    SUMMARY_SMALL(110, 110),
    SUMMARY_BIG(245, 375);

    /**
     * This mutates the shared enum constant, so a second call scales again: 60 at density 2
     * becomes 120, then 240.
     */
    fun applyDensity(density: Float) {
        height = (height * density).toInt()
        width = (width * density).toInt()
    }
}

package com.evdarix.onereader.feature.article

/**
 * The article view's elements, each with its type.
 */
class ArticleAdapter {

    open class ArticleElement(open var type: ArticleElementType)

    enum class ArticleElementType {
        PARENT_ISSUE
    }
}

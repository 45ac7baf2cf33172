package articleconfig

/**
 * How the reader's summary list lays out an article row.
 */
object ArticleItemConfig {

    enum class ArticleItemType {
        ARTICLE,
        ARTICLE_BIG_IMAGE
    }
}

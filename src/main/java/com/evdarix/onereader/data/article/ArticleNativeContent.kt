package com.evdarix.onereader.data.article

/**
 * One piece of a native article's body: text, image, section or the parent issue.
 */
sealed class ArticleNativeContent

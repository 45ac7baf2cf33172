package com.midezo.kmm.logic.article.sport

/**
 * Splits on single spaces only, so tabs and newlines stay inside a word.
 */
fun String.capitalizeEachWord(): String =
    split(" ").joinToString(" ") { it.capitalizeWord() }

package com.evdarix.onereader.data.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evdarix.onereader.R

/**
 * The reader's tutorial pages: texts and picture of each. A null surtitle or subtitle hides its line.
 */
enum class Tutorials(
    @StringRes val surTitle: Int?,
    @StringRes val title: Int,
    @StringRes val subTitle: Int?,
    @StringRes val description: Int,
    @DrawableRes val image: Int
) {
    ARTICLES(null, R.string.tutorial_articles_title, null, R.string.tutorial_articles_description, R.drawable.tutorial_articles),
    ARTICLES_LONG_PRESS(
        null,
        R.string.tutorial_articles_long_press_title,
        null,
        R.string.tutorial_articles_long_press_description,
        R.drawable.tutorial_articles_long_press
    )
}

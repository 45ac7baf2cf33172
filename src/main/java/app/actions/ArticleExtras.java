/*
 * Reads the article intent's opening-source extra through the type-checked getSerializableExtra
 * overload for ArticleNavigation.OpeningSource.
 */
package app.actions;

import android.content.Intent;

import java.io.Serializable;

import navigation.ArticleNavigation;

public final class ArticleExtras {
    public static Serializable getOpeningSource(Intent intent) {
        return intent.getSerializableExtra("ArticleActivity.EXTRA_OPENING_SOURCE", ArticleNavigation.OpeningSource.class);
    }
}

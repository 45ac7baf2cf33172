/*
 * Keeps a list item's toggle described for accessibility. On each check change, the button's
 * content description is replaced with one of two string resources, chosen by the new checked
 * state and formatted with the article's title, using the item binding's context.
 */
package app.chat2;

import android.widget.CompoundButton;

import com.midezo.kmm.logic.article.ArticleEntity;

import app.ui.binding2.Chat2ItemArticleBinding;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ArticleEntity article;
    public final Chat2ItemArticleBinding itemBinding;

    public CheckedChangeListener(Chat2ItemArticleBinding itemBinding, ArticleEntity articleEntity) {
        this.itemBinding = itemBinding;
        this.article = articleEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        compoundButton.setContentDescription(this.itemBinding.root.getContext().getString(z ? 2132083830 : 2132082762, this.article.title));
    }
}

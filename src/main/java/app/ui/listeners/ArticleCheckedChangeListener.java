/*
 * Keeps a toggle's accessibility content description in step with its checked state, formatting
 * one of two string resources with the article title through the bound root view's context.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.ui.binding2.ArticleItemBinding;

import com.midezo.kmm.logic.article.ArticleEntity;

public final class ArticleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ArticleItemBinding $holder;
    public final ArticleEntity $article;

    public ArticleCheckedChangeListener(ArticleItemBinding articleItemBinding, ArticleEntity articleEntity) {
        this.$holder = articleItemBinding;
        this.$article = articleEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String string;
        if (isChecked) {
            // Both resources take the title as their only format argument; a null title is
            // formatted as the text null.
            string = this.$holder.root.getContext().getString(2132083830, this.$article.title);
        } else {
            string = this.$holder.root.getContext().getString(2132082762, this.$article.title);
        }
        compoundButton.setContentDescription(string);
    }
}

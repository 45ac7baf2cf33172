/*
 * Updates a sponsored article toggle's content description whenever its checked state changes,
 * choosing between two string resources and formatting the chosen one with the article title.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.midezo.kmm.logic.article.ArticleEntity;

public final class HolderArticleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SponsoredArticleViewHolder $holder;
    public final ArticleEntity $article;

    public HolderArticleCheckedChangeListener(SponsoredArticleViewHolder sponsoredArticleViewHolder, ArticleEntity articleEntity) {
        this.$holder = sponsoredArticleViewHolder;
        this.$article = articleEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String string;
        if (isChecked) {
            // The context is taken from the holder's binding root at each change rather than
            // stored; in both branches the title is the only format argument.
            string = this.$holder.binding.root.getContext().getString(2132083830, this.$article.title);
        } else {
            string = this.$holder.binding.root.getContext().getString(2132082762, this.$article.title);
        }
        compoundButton.setContentDescription(string);
    }
}

/*
 * Mirrors a live article toggle's checked state in its content description, formatting one of two
 * string resources with the article title through the holder's binding root context.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.midezo.kmm.logic.article.ArticleEntity;

public final class TopicArticleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LiveArticleViewHolder $holder;
    public final ArticleEntity $article;

    public TopicArticleCheckedChangeListener(LiveArticleViewHolder liveArticleViewHolder, ArticleEntity articleEntity) {
        this.$holder = liveArticleViewHolder;
        this.$article = articleEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String string;
        if (isChecked) {
            // Both branches pass the same title argument and differ only in the resource; a null
            // title is formatted as the text null.
            string = this.$holder.binding.root.getContext().getString(2132083830, this.$article.title);
        } else {
            string = this.$holder.binding.root.getContext().getString(2132082762, this.$article.title);
        }
        compoundButton.setContentDescription(string);
    }
}

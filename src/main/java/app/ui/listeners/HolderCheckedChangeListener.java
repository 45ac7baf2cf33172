/*
 * Sets the content description of an article toggle from its checked state, using one of two
 * string resources formatted with the article title.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.midezo.kmm.logic.article.ArticleEntity;

public final class HolderCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ArticleViewHolder $holder;
    /**
     * Holds the article whose title is formatted into both descriptions.
     */
    public final ArticleEntity $vocalPreferenceItem;

    public HolderCheckedChangeListener(ArticleViewHolder articleViewHolder, ArticleEntity articleEntity) {
        this.$holder = articleViewHolder;
        this.$vocalPreferenceItem = articleEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String string;
        if (isChecked) {
            // The context is resolved through the holder's binding root on every change, not
            // cached; a null title is formatted as the text null.
            string = this.$holder.binding.root.getContext().getString(2132083830, this.$vocalPreferenceItem.title);
        } else {
            string = this.$holder.binding.root.getContext().getString(2132082762, this.$vocalPreferenceItem.title);
        }
        compoundButton.setContentDescription(string);
    }
}

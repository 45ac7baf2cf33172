/*
 * Chooses a click target from $clickOrigin: code 0 reports a SponsorEntity to an
 * ArticleViewHolder's onSponsorClicked, and any other code reports a MenuSectionSubtopic to a
 * MenuListAdapter's onSubtopicClicked.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.menu.MenuSectionSubtopic;
import com.midezo.kmm.logic.sponsor.SponsorEntity;

import listeners.MenuListAdapter;

public final class SponsorMenuClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $onCliked;
    public final Object $sponsor;

    public SponsorMenuClickListener(int clickOrigin, Object onCliked, Object sponsor) {
        this.$clickOrigin = clickOrigin;
        this.$onCliked = onCliked;
        this.$sponsor = sponsor;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((ArticleViewHolder) this.$onCliked).onSponsorClicked.invoke((SponsorEntity) this.$sponsor);
                return;
            // Every code except 0 falls into this branch, so any such code casts the receiver to
            // MenuListAdapter and fails if it is of another type.
            default:
                ((MenuListAdapter) this.$onCliked).onSubtopicClicked.invoke((MenuSectionSubtopic) this.$sponsor);
                return;
        }
    }
}

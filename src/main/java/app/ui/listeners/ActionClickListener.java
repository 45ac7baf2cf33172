/*
 * Routes a view click to one of three targets chosen by $clickOrigin, with $onClick holding the
 * receiver and $sponsor the payload. Both are typed Object and cast only when the click arrives,
 * so a wrong pairing fails with ClassCastException at click time rather than at construction.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.sponsor.SponsorEntity;

import io.didomi.sdk.b8_2;
import io.didomi.sdk.g8_2;
import io.didomi.sdk.m8_2;

import ui.search.SearchItem;
import ui.search.SearchResultAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $onClick;
    public final Object $sponsor;

    public ActionClickListener(int clickOrigin, Object onClick, Object sponsor) {
        this.$clickOrigin = clickOrigin;
        this.$onClick = onClick;
        this.$sponsor = sponsor;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((ArticleHolder) this.$onClick).onSponsorClicked.invoke((SponsorEntity) this.$sponsor);
                return;
            case 1:
                ((SearchResultAdapter) this.$onClick).onCityClicked.invoke(((SearchItem.CityItem) (SearchItem) this.$sponsor).city.entity);
                return;
            default:
                // Any code other than 0 or 1 lands here, and the clicked view is forwarded along
                // with both stored objects.
                g8_2.b((b8_2.a_2) this.$onClick, (m8_2.e_2) this.$sponsor, view);
                return;
        }
    }
}

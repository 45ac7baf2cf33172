/*
 * Routes a click to one of three handlers by $clickOrigin: a sponsor to a sponsored article
 * holder, a topic preference to a TopicPreferenceViewHolder, or, for any other code, both objects
 * plus the clicked view to c8_2.b. The two stored objects are untyped and take whatever roles the
 * code gives them.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.sponsor.SponsorEntity;
import com.midezo.kmm.logic.topic.TopicPreferenceEntity;

import io.didomi.sdk.b8_2;
import io.didomi.sdk.c8_2;
import io.didomi.sdk.m8_2;

import ui.viewholder.TopicPreferenceViewHolder;

public final class SponsorPreferenceClickListener implements View.OnClickListener {
    public final int $clickOrigin;
    public final Object $onArticleClicked;
    public final Object $onSponsorClicked;

    /**
     * The field names fit only code 0; for code 1 the first object is a TopicPreferenceViewHolder
     * and the second a TopicPreferenceEntity.
     */
    public SponsorPreferenceClickListener(int clickOrigin, Object onArticleClicked, Object onSponsorClicked) {
        this.$clickOrigin = clickOrigin;
        this.$onArticleClicked = onArticleClicked;
        this.$onSponsorClicked = onSponsorClicked;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$clickOrigin) {
            case 0:
                ((SponsoredArticleViewHolder) this.$onArticleClicked).onSponsorClicked.invoke((SponsorEntity) this.$onSponsorClicked);
                return;
            case 1:
                ((TopicPreferenceViewHolder) this.$onArticleClicked).onTopicPreferenceClicked.invoke((TopicPreferenceEntity) this.$onSponsorClicked);
                return;
            default:
                c8_2.b((m8_2.a_2) this.$onArticleClicked, (b8_2.a_2) this.$onSponsorClicked, view);
                return;
        }
    }
}

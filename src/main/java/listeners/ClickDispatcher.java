/*
 * A single click listener whose kind, set at construction, picks what a click does with target and
 * payload. Kind 0 passes a MenuSectionSubtopic to a MenuListAdapter's topic handler. Kind 1 hands
 * a subscription and the clicked view to a static method of the TV subscriptions adapter, and any
 * other kind acts on a ProfileActivity. Casts happen only at click time, so a mismatched target or
 * payload fails then with ClassCastException.
 */
package listeners;

import analytics.TrackerManager;

import android.content.Intent;
import android.view.View;

import com.midezo.kmm.logic.menu.MenuSectionSubtopic;
import com.midezo.kmm.logic.user.ProfileEntity;

import fr.torrolix.midezo.clone.ui.profile.ProfileActivity;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity;

import io.fenteno.models.PLYSubscriptionData;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionsTvFragment;

import app.ui3.DeepLinks;
import app.ui3.Navigator;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((MenuListAdapter) target).topicHandler.invoke((MenuSectionSubtopic) payload);
                return;
            case 1:
                PLYSubscriptionsTvFragment.Adapter.c(((PLYSubscriptionsTvFragment.Adapter) target), (PLYSubscriptionData) payload, view);
                return;
            default:
                int defaultCode = ProfileActivity.DEFAULT_CODE;
                ProfileActivity pg = (ProfileActivity) target;

                TrackerManager.INSTANCE.trackFavoriteArticlesOpened();

                // Every default-branch click is tracked first. A non-null profile opens
                // FavoriteArticlesActivity with the keyboard hidden, and a null one starts the
                // sign-up deep link instead.
                ProfileEntity profile = (ProfileEntity) payload;
                if (profile != null) {
                    Navigator.startActivityHidingKeyboard(pg, new Intent(pg, FavoriteArticlesActivity.class), false);
                } else {
                    DeepLinks.deeplinkSignUp$default(pg, false, false, 20);
                }
                return;
        }
    }
}

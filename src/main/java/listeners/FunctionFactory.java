/*
 * Produces one value on invoke, selected by the index fixed at construction. Index 0 loads a
 * drawable from a menu view holder's context, and 2 passes a TV subscription detail fragment to
 * its static method. Indexes 1 and 3 build a new list adapter on every call, wired to callbacks on
 * a NotificationsActivity or FavoriteArticlesActivity. Any other index reads the value field of a
 * ZiplineHolder.
 */
package listeners;

import content.ContextResources;

import app.favorites.FavoriteArticlesAdapter;

import fr.torrolix.midezo.clone.ui.notifications.ActivateNotificationsCallback;
import fr.torrolix.midezo.clone.ui.notifications.AllowAllNotificationsCallback;
import fr.torrolix.midezo.clone.ui.notifications.HeaderToggleListener;
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.ArticleBookmarkAdapter;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.ArticleClickAdapter;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.SponsorClickAdapter;
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.TopicClickAdapter;

import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

import kotlin.jvm.functions.Function0;

import notifications.NotificationsAdapter;

import app.serializers.ProfileMapLambda;

import zipline.ZiplineHolder;

public final class FunctionFactory implements Function0 {
    public final int index;
    public final Object target;

    public FunctionFactory(Object target, int id) {
        this.index = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target is cast only inside the chosen case, so a target of the wrong class fails with
        // ClassCastException when invoke runs, not at construction.
        switch (index) {
            case 0:
                return ContextResources.getDrawable(((MenuListAdapter.ViewHolder) this.target).context, 2131231361);
            case 1: {
                NotificationsActivity target = (NotificationsActivity) this.target;
                int defaultCode = NotificationsActivity.DEFAULT_CODE;
                // Each callback names an activity method and its JVM descriptor. The leading
                // number matches the descriptor's parameter count: one boolean, one boolean, and a
                // PushTagEntity with a boolean.
                return new NotificationsAdapter(
                        new ActivateNotificationsCallback(1, target, NotificationsActivity.class, "onActivateNotificationsClicked", "onActivateNotificationsClicked(Z)V", 0),
                        new AllowAllNotificationsCallback(1, target, NotificationsActivity.class, "onAllowAllNotificationsClicked", "onAllowAllNotificationsClicked(Z)V", 0),
                        new HeaderToggleListener(2, target, NotificationsActivity.class, "onPushTagClicked", "onPushTagClicked(Lcom/midezo/kmm/logic/user/PushTagEntity;Z)V", 0)
                );
            }
            case 2:
                return PLYSubscriptionDetailTvFragment.h((PLYSubscriptionDetailTvFragment) this.target);
            case 3: {
                FavoriteArticlesActivity target2 = (FavoriteArticlesActivity) this.target;
                int defaultIndex = FavoriteArticlesActivity.DEFAULT_INDEX;
                // The four callbacks bind onArticleClicked, onArticleTopicClicked,
                // onArticleBookmarkClicked and onSponsorClicked, each taking one entity as its
                // descriptor shows. The fifth argument is a new ProfileMapLambda built with 3.
                return new FavoriteArticlesAdapter(
                        new ArticleClickAdapter(1, target2, FavoriteArticlesActivity.class, "onArticleClicked", "onArticleClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0),
                        new TopicClickAdapter(1, target2, FavoriteArticlesActivity.class, "onArticleTopicClicked", "onArticleTopicClicked(Lcom/midezo/kmm/logic/topic/TopicEntity;)V", 0),
                        new ArticleBookmarkAdapter(1, target2, FavoriteArticlesActivity.class, "onArticleBookmarkClicked", "onArticleBookmarkClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0),
                        new SponsorClickAdapter(1, target2, FavoriteArticlesActivity.class, "onSponsorClicked", "onSponsorClicked(Lcom/midezo/kmm/logic/sponsor/SponsorEntity;)V", 0),
                        new ProfileMapLambda(3)
                );
            }
            default:
                // Reads the field at call time, so each invoke sees the holder's current value.
                return ((ZiplineHolder) this.target).value;
        }
    }
}

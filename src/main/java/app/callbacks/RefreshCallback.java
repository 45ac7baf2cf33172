/*
 * Single-field callback whose owner is read as a different type by each interface method. The
 * owner can be a player for audio session changes, a repository for mapping, a session, a
 * handler's input list, a playback error, or an activity to reload on swipe refresh. The
 * constructors differ only in what they store; the analytics constructor ignores its details and
 * time.
 */
package app.callbacks;

import androidx.media3.common.PlaybackException;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.PlaybackEventListener;
import app.feed.FeedItem;
import app.feed.FeedRepository;
import app.functions.Mapper;
import app.player2.PlayerAnalyticsListener;
import app.playback.AudioSessionEvent;
import app.melsadex.EventDispatcher;
import app.util.ListenerList;
import app.util.ValueObserver;

import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity;

public final class RefreshCallback implements androidx.media3.session.s_2.f_2, androidx.media3.session.w_2.e_2,
        EventDispatcher.Event, Mapper, SwipeRefreshLayout.OnRefreshListener, ValueObserver.Listener,
        ListenerList.Event {

    public final Object owner;

    public RefreshCallback(PlayerAnalyticsListener.EventDetails eventDetails, Object owner, long time) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Object previousValue, Object newValue) {
        Integer previous = (Integer) previousValue;
        // A null previous value throws here. Only the new value is used after this point.
        previous.getClass();

        Integer current = (Integer) newValue;
        int intValue = current.intValue();
        androidx.media3.exoplayer.d_2 player = (androidx.media3.exoplayer.d_2) this.owner;
        // The new id is sent with code 10 to targets 1 and 2, then announced to listeners as event
        // 21 carrying an AudioSessionEvent.
        player.w1();
        player.n1(1, 10, current);
        player.n1(2, 10, current);
        AudioSessionEvent event = new AudioSessionEvent(intValue);
        player.m.f(21, event);
    }

    @Override
    public Object apply(Object obj) {
        FeedItem item = (FeedItem) obj;
        ((FeedRepository) owner).getClass();
        // Returns the item unchanged; the owner cast only checks that the owner is a repository.
        return item;
    }

    @Override
    public void e(androidx.media3.session.q.c_2 controller) {
        androidx.media3.session.s_2 session = (androidx.media3.session.s_2) this.owner;
        session.g.t.Y();
    }

    @Override
    public Object f(androidx.media3.session.r_2 handler, androidx.media3.session.q.c_2 controller, int sequence) {
        return handler.n(controller, (com.google.common.collect.o_2) this.owner);
    }

    @Override
    public void dispatch(tv.melsadex.android.exoplayer2.r_2.b_2 listener) {
        ((PlayerAnalyticsListener) listener).onFirstFrameRendered();
    }

    @Override
    public void invoke(Object t) {
        ((PlaybackEventListener) t).onPlayerError((PlaybackException) this.owner);
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh asks the activity's view model to load articles with arguments 1
        // and true.
        int defaultIndex = FavoriteArticlesActivity.DEFAULT_INDEX;
        ((FavoriteArticlesActivity) this.owner).getViewModel().loadArticles(1, true);
    }

    public RefreshCallback(Object owner) {
        this.owner = owner;
    }

    public RefreshCallback(PlaybackEventListener.EventDetails eventDetails, PlaybackException error) {
        this.owner = error;
    }
}

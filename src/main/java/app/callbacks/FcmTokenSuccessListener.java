/*
 * Adapts one stored object to four callbacks. onSuccess receives a TopicsSubscriber when the task
 * succeeds. If the FirebaseMessaging f.b() check passes and the subscriber's store has a pending
 * operation, it starts a sync at once unless one is already scheduled or running. The other
 * callbacks start playback on a session's player, report a field to an exoplayer listener, or
 * forward a MediaItemEvent to an analytics listener.
 */
package app.callbacks;

import androidx.media3.session.s_2;

import analytics.AnalyticsListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import events.ListenerNotifier;
import messaging.TopicsSubscriber;
import playback.MediaItemEvent;
import tv.melsadex.android.exoplayer2.r_2;
import util.ListenerSet;

public final class FcmTokenSuccessListener implements s_2.f_2, OnSuccessListener, ListenerNotifier.Event, ListenerSet.Event {
    /**
     * Cast to s_2, g_2, MediaItemEvent or FirebaseMessaging, depending on which callback runs.
     */
    public final Object target;

    public FcmTokenSuccessListener(Object target) {
        this.target = target;
    }

    public FcmTokenSuccessListener(AnalyticsListener.EventTime eventTime, MediaItemEvent event) {
        this.target = event;
    }

    @Override // androidx.media3.session.s_2.f_2
    public final void e(androidx.media3.session.q.c_2 controller) {
        ((s_2) target).g.t.play();
    }

    @Override // events.ListenerNotifier.Event
    public final void sendTo(r_2.b_2 listener) {
        listener.w(((tv.melsadex.android.exoplayer2.g_2) target).y);
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onMediaItemEvent((MediaItemEvent) target);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        TopicsSubscriber subscriber = (TopicsSubscriber) obj;
        if (firebaseMessaging.f.b() && subscriber.store.peekOperation() != null) {
            boolean syncScheduled;
            // The flag is read while holding the subscriber's monitor. The lock is released before
            // syncWithDelay, so that call runs without it.
            synchronized (subscriber) {
                syncScheduled = subscriber.syncScheduledOrRunning;
            }
            if (!syncScheduled) {
                // A zero delay asks for the sync right away.
                subscriber.syncWithDelay(0L);
            }
        }
    }
}

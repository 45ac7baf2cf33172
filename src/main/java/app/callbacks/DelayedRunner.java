/*
 * Runnable carrying a kind tag and two untyped arguments, so one class can post four deferred
 * tasks. It can push a player's legacy playback state to a session, redispatch a DRM event with
 * its window index, mark a track item as selected, or report a playback error event to the
 * platform metrics session. The kind picks the branch and fixes what first and second must be cast
 * to.
 */
package app.callbacks;

import android.media.metrics.PlaybackErrorEvent;

import app.analytics.MetricsReporter;
import app.compat.LegacyPlaybackState;
import app.tracks.TrackItem;
import app.tracks.TrackItemHolder;

public final class DelayedRunner implements Runnable {

    // Selects which of the shared tasks this instance runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public DelayedRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                androidx.media3.session.s_2 session = (androidx.media3.session.s_2) this.first;
                session.getClass();
                WrappedPlayer player = (WrappedPlayer) this.second;
                LegacyPlaybackState playbackState = player.createLegacyPlaybackState();
                session.k.b(playbackState);
                break;
            case 1:
                androidx.media3.exoplayer.drm.a_2.a_3 listenerAndHandler = (androidx.media3.exoplayer.drm.a_2.a_3) this.first;
                int windowIndex = listenerAndHandler.a;
                androidx.media3.exoplayer.drm.a_2 eventDispatcher = (androidx.media3.exoplayer.drm.a_2) this.second;
                eventDispatcher.Q(windowIndex, listenerAndHandler.b);
                break;
            case 2:
                TrackItemHolder holder = (TrackItemHolder) this.first;
                TrackItem item = (TrackItem) this.second;
                // The item's own index locates the shared entry in the adapter's backing list, so
                // an index outside that list throws.
                holder.adapter.outer.state.items.get(item.index).setSelected(true);
                break;
            // Every kind other than 0, 1 and 2 lands here, so first must be a metrics reporter and
            // second a PlaybackErrorEvent.
            default:
                MetricsReporter reporter = (MetricsReporter) first;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) second;
                reporter.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent);
        }
    }

}

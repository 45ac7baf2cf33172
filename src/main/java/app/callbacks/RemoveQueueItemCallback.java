/*
 * Removes from the session's player the first timeline window whose media ID equals the requested
 * one. It logs a warning and returns early when the ID is empty or when command 17, which the
 * warning calls COMMAND_GET_TIMELINE, is unavailable. When no window matches, nothing is removed.
 */
package app.callbacks;

import android.text.TextUtils;

import androidx.media3.session.s_2;

import browser.QueueItemDescription;
import media.Timeline;
import util.Log;

public final class RemoveQueueItemCallback implements s_2.f_2 {
    public final s_2 session;
    public final QueueItemDescription request;

    public RemoveQueueItemCallback(s_2 session, QueueItemDescription request) {
        this.session = session;
        this.request = request;
    }

    @Override
    public final void e(androidx.media3.session.q.c_2 controller) {
        s_2 session = this.session;
        session.getClass();
        String mediaId = this.request.mediaId;
        // TextUtils.isEmpty treats a null ID and an empty ID alike.
        if (TextUtils.isEmpty(mediaId)) {
            Log.warn("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
            return;
        }
        PlayerWrapper t = session.g.t;
        if (!t.isCommandAvailable(17)) {
            Log.warn("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
            return;
        }
        Timeline timeline = t.getTimeline();
        // One Window is reused for every getWindow call, so each lookup overwrites it instead of
        // creating a new one.
        Timeline.Window window = new Timeline.Window();
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            if (TextUtils.equals(timeline.getWindow(i, window, 0L).mediaItem.mediaId, mediaId)) {
                // Returns after the first match, so duplicate IDs later in the timeline stay in
                // place. Example: with windows whose IDs are a, b, a, a request for a removes only
                // index 0.
                t.removeMediaItem(i);
                return;
            }
        }
    }
}

/*
 * Stores a target and a data object and uses them in three roles. It forwards two ad models to a
 * static helper, sends playback speed and pitch to a session binder, and creates a component
 * inside a named trace section. The constructor's target and data must match the role used, or a
 * cast fails.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.Trace;

public final class TracedCallback implements androidx.media3.session.k_2.c_2, components.ComponentFactory,
        com.batch.android.r.a_2.b_2 {
    public final Object data;
    public final Object target;

    @Override
    public void a(final com.batch.android.s.a_2 adModel) {
        com.batch.android.m0.f_2.k((com.batch.android.m0.f_2)this.target, ((
                com.batch.android.s.a_2)this.data), adModel);
    }

    @Override
    public void b(final androidx.media3.session.f_2 sessionBinder, final int commandCode) throws RemoteException {
        androidx.media3.session.k_2 session = (androidx.media3.session.k_2)this.target;
        session.getClass();
        final mediacommon.PlaybackParameters spatialAudio = (mediacommon.PlaybackParameters)this.data;
        Bundle args = new Bundle();
        // Speed and pitch are packed under the PlaybackParameters keys so that i0 receives a
        // Bundle. For speed 1.5 and pitch 1.0, the bundle holds those two floats.
        args.putFloat(mediacommon.PlaybackParameters.SPEED_KEY, spatialAudio.speed);
        args.putFloat(mediacommon.PlaybackParameters.PITCH_KEY,
                spatialAudio.pitch);
        sessionBinder.i0(session.c, commandCode, args);
    }

    @Override
    public Object create(final components.ComponentContainer frameworkMetrics) {
        final String tag = (String)this.target;
        final components.Component tracedSection = (components.Component)this.data;
        try {
            // The section is named by the target string. The finally block ends it even when the
            // factory throws, keeping begin and end paired on this thread.
            Trace.beginSection(tag);
            return tracedSection.factory.create(frameworkMetrics);
        } finally {
            Trace.endSection();
        }
    }

    public TracedCallback(Object target, Object data) {
        super();
        this.target = target;
        this.data = data;
    }
}

/*
 * Routes one stored payload into one of several callback interfaces, casting it to the type each
 * callback expects: a binder call, a JSON object constructor that always fails, or a listener
 * event picked by the type code. An instance only works through the interface that matches its
 * payload; any other method hits a ClassCastException when it casts the payload.
 */
package app.callbacks;

import android.os.RemoteException;

import androidx.media3.session.f_2;
import androidx.media3.session.k_2;
import androidx.media3.session.y_2;

import analytics.AnalyticsListener;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import media.Player;
import util.ListenerSet;

public final class ActionDispatcher implements k_2.c_2, ListenerSet.Event, ObjectConstructor {
    /**
     * Selects the listener event in invoke: 1 means a device-volume change and any other value
     * takes the default branch. The second constructor fixes it at 3.
     */
    public final int type;
    public final Object payload;

    public ActionDispatcher(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    public ActionDispatcher(AnalyticsListener.EventTime eventTime, Object payload, long value) {
        this.type = 3;
        this.payload = payload;
    }

    @Override // androidx.media3.session.k_2.c_2
    public final void b(f_2 binder, int i) throws RemoteException {
        // Requires the payload to be a k_2, and forwards its c field and the caller's int to a1 on
        // the given binder.
        binder.a1(((k_2) payload).c, i);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        // Always throws and never returns an object, using the payload string as the exception
        // message.
        throw new JsonIOException((String) payload);
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (type) {
            case 1:
                Player.Listener listener = (Player.Listener) obj;
                y_2 info = (y_2) payload;
                listener.onDeviceVolumeChanged(info.r, info.s);
                break;
            default:
                ((AnalyticsListener) obj).getClass();
                break;
        }
    }
}

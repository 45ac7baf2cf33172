/*
 * Holds one value and a mode and uses them in three callbacks. f answers a library-session request
 * for the recent-items root. h builds an empty EnumMap for a parameterized map type. invoke
 * notifies a player listener. What value must be depends on the method: LibraryParams for f, a
 * reflective Type for h, and a y_2 or an l_2.d_2 for invoke, depending on mode.
 */
package app.callbacks;

import android.os.SystemClock;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.EnumMap;

public final class DispatchAdapter implements mediautil.ListenerSet.Event, androidx.media3.session.w_2.e_2,
        com.google.gson.internal.g_2 {
    public final int mode;
    public final Object value;

    public DispatchAdapter(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public Object f(androidx.media3.session.r_2 session, androidx.media3.session.q.c_2 controller, int sequence) {
        // The session must be an o_2 instance, or this cast throws ClassCastException.
        androidx.media3.session.r_2 librarySession = (androidx.media3.session.o_2) session;
        LibraryParams params = (LibraryParams) value;
        if (params != null) {
            librarySession.getClass();
            // Only a request with recent set, from a controller that r_2.m accepts, is answered
            // here. Every other request goes to v.
            if (params.recent && androidx.media3.session.r_2.m(controller)) {
                futures.ImmediateFuture future;
                // When h.l is null, the request is answered with error code -6 instead of a root
                // item.
                if (librarySession.h.l != null) {
                    // Builds the item that stands for the root of the recent items
                    mediacommon.MediaItem.ClippingConfiguration.Builder clippingBuilder =
                            new mediacommon.MediaItem.ClippingConfiguration.Builder();
                    com.google.common.collect.p_2 mapInstance = com.google.common.collect.p_2.g;
                    com.google.common.collect.g_2.b_2 listInstance = com.google.common.collect.g_2.b;
                    com.google.common.collect.o_2 collectionInstance = com.google.common.collect.o_2.e;
                    Collections.emptyList();
                    com.google.common.collect.o_2 collectionInstance2 = com.google.common.collect.o_2.e;
                    mediacommon.MediaItem.LiveConfiguration.Builder liveBuilder =
                            new mediacommon.MediaItem.LiveConfiguration.Builder();
                    mediacommon.MediaItem.RequestMetadata requestMetadata = mediacommon.MediaItem.RequestMetadata.EMPTY;
                    mediacommon.MediaMetadata.Builder metadataBuilder = new mediacommon.MediaMetadata.Builder();
                    // The root is marked browsable and not playable, so clients treat it as a
                    // folder.
                    metadataBuilder.isBrowsable = Boolean.TRUE;
                    metadataBuilder.isPlayable = Boolean.FALSE;
                    mediacommon.MediaMetadata metadata = new mediacommon.MediaMetadata(metadataBuilder);
                    mediacommon.MediaItem item = new mediacommon.MediaItem("androidx.media3.session.recent.root",
                            new mediacommon.MediaItem.ClippingProperties(clippingBuilder), null,
                            new mediacommon.MediaItem.LiveConfiguration(liveBuilder), metadata, requestMetadata);
                    LibraryResult.verifyItem(item);
                    // Wraps result code 0, the current elapsed-realtime timestamp, the request
                    // params and the root item in a future that is already complete when returned.
                    future = futures.FutureUtils.immediateFuture(
                            new LibraryResult<>(0, SystemClock.elapsedRealtime(), params, null, item, 2));
                } else {
                    future = futures.FutureUtils.immediateFuture(LibraryResult.ofError(-6));
                }
                return future;
            }
        }
        librarySession.v(controller);
        throw null;
    }

    @Override
    public Object h() {
        Type mapType = (Type) value;
        // A raw EnumMap class has no type arguments, so the key enum cannot be known and a
        // JsonIOException is thrown.
        if (!(mapType instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + mapType.toString());
        }
        // For EnumMap<Color, String> the first argument is Color, and the map is created with
        // Color.class as its key type. A type variable or wildcard key fails the Class check and
        // throws.
        Type keyType = ((ParameterizedType) mapType).getActualTypeArguments()[0];
        if (!(keyType instanceof Class)) {
            throw new JsonIOException("Invalid EnumMap type: " + mapType.toString());
        }
        return new EnumMap<>((Class) keyType);
    }

    @Override
    public void invoke(Object o) {
        int mode = this.mode;
        mediacommon.Player.Listener listener = (mediacommon.Player.Listener) o;
        // Mode 0 passes field h of a y_2. Any other mode reports state 4 with field t of the
        // session found in d_2.a.
        switch (mode) {
            case 0:
                listener.onInfoChanged(((androidx.media3.session.y_2) value).h);
                return;
            default:
                listener.onStateChanged(4, ((androidx.media3.session.l_2.d_2) value).a.t);
                return;
        }
    }
}

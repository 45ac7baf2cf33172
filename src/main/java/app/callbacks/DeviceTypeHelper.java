/*
 * Bundles several callback roles, chosen by interface and, for dispatch, by the kind tag. These
 * roles are encoding a client event to bytes, classifying the device form factor from system
 * features, replacing a player's media items, forwarding analytics events, and logging a settings
 * fetch failure. Two static helpers add up a protobuf size and join a formatted string. The extra
 * constructors ignore their arguments and only fix the kind to 4 or 9.
 */
package app.callbacks;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.analytics.PlaybackEventListener;
import app.encoding.StreamEncoder;
import app.events.ClientEventExtension;
import app.messaging.ProtoEncoding;
import app.player2.PlayerAnalyticsListener;
import app.melsadex.EventDispatcher;
import app.transport.PayloadTransformer;
import app.util.ListenerList;
import app.versioning.LibraryVersions;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class DeviceTypeHelper implements androidx.media3.session.w_2.c_2, PayloadTransformer, EventDispatcher.Event,
        LibraryVersions.Extractor, OnFailureListener, ListenerList.Event {

    // Selects which of the shared callbacks this instance performs.
    public final int kind;

    public DeviceTypeHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Adds the size CodedOutputStream reports for value to three sizes the caller has already
     * computed.
     */
    public static int computeSerializedSize(int value, int first, int second, int third) {
        return CodedOutputStream.C(value) + first + second + third;
    }

    /**
     * Concatenates the parts in order. For example ("w=", 3, ", h=", 4, "") gives "w=3, h=4".
     */
    public static String joinParts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    @Override
    public Object apply(Object obj) {
        ClientEventExtension event = (ClientEventExtension) obj;
        event.getClass();
        StreamEncoder encoder = ProtoEncoding.ENCODER;
        encoder.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // An IOException during encoding is swallowed, so the caller gets whatever bytes were
            // written before it, possibly an empty array.
            encoder.encode(event, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public String extract(Context context) {
        String str;
        int sdkInt = Build.VERSION.SDK_INT;
        // Features are checked in a fixed order, so a device reporting several of them gets the
        // first match: tv, then watch, then auto.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            str = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            str = "watch";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            str = "auto";
        } else {
            // The embedded feature is queried only on API 26 and later. Below that, or when no
            // feature matches, the result is an empty string.
            if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                str = "embedded";
            } else {
                str = "";
            }
        }
        return str;
    }

    @Override
    public void c(WrappedPlayer player, androidx.media3.session.q.c_2 controller, List list) {
        player.setMediaItems(list);
    }

    @Override
    public void dispatch(tv.melsadex.android.exoplayer2.r_2.b_2 listener) {
        // Kind 2 calls the listener's generic a(). Every other kind, including 4 and 9 from the
        // extra constructors, reports a flag change.
        switch (kind) {
            case 2:
                listener.a();
                break;
            default:
                ((PlayerAnalyticsListener) listener).onFlagChanged();
                break;
        }
    }

    @Override
    public void invoke(Object obj) {
        ((PlaybackEventListener) obj).getClass();
    }

    @Override
    public void onFailure(Exception exc) {
        // The failure is only logged; it is not rethrown or retried.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }

    public DeviceTypeHelper(PlayerAnalyticsListener.EventDetails eventDetails, boolean flag) {
        this.kind = 4;
    }

    public DeviceTypeHelper(PlaybackEventListener.EventDetails eventDetails, int value, long time) {
        this.kind = 9;
    }
}

/*
 * Groups small stateless callbacks and helpers, since the class has no fields. Its main part, d,
 * rebuilds an m_2 from a Bundle by copying each entry that is present into an m_2.a_2 builder and
 * then constructing the result. The other members prepare a player, stop and release a
 * ManagedPlayer, supply a ConcurrentHashMap as a Gson object constructor, and offer two static
 * helpers for arithmetic and strings.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;

import analytics.AnalyticsListener;
import bundles.BundleCreator;
import com.google.android.gms.internal.ads.zzgww;
import com.google.gson.internal.ObjectConstructor;
import events.ListenerNotifier;
import hooks.Hook;
import player.ManagedPlayer;
import tv.melsadex.android.exoplayer2.d_2;
import tv.melsadex.android.exoplayer2.m_2;
import tv.melsadex.android.exoplayer2.r_2;
import tv.melsadex.android.exoplayer2.t_2;
import util.Consumer;
import util.ListenerSet;

import j$.util.concurrent.ConcurrentHashMap;

public final class SessionCallbacks implements Consumer, d_2.a_2, ListenerNotifier.Event, ObjectConstructor, Hook, ListenerSet.Event {
    /**
     * Adds i2 and i3 to zzgww.zzD(i) using plain int addition, so a sum past Integer.MAX_VALUE
     * wraps around to a negative value.
     */
    public static int combineCodes(int i, int i2, int i3) {
        return zzgww.zzD(i) + i2 + i3;
    }

    /**
     * Changes the given builder and returns its whole content, not just the part appended here.
     * Example: a builder holding "x=" with i = 5 and c = ';' returns "x=5;".
     */
    public static String appendAndToString(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    @Override // util.Consumer
    public final void accept(Object obj) {
        ((PlayerWrapper) obj).prepare();
    }

    @Override // tv.melsadex.android.exoplayer2.d_2.a_2
    public final d_2 d(Bundle bundle) {
        m_2.a_2 builder = new m_2.a_2();
        builder.a = bundle.getCharSequence(Integer.toString(0, 36));
        builder.b = bundle.getCharSequence(Integer.toString(1, 36));
        builder.c = bundle.getCharSequence(Integer.toString(2, 36));
        builder.d = bundle.getCharSequence(Integer.toString(3, 36));
        builder.e = bundle.getCharSequence(Integer.toString(4, 36));
        builder.f = bundle.getCharSequence(Integer.toString(5, 36));
        builder.g = bundle.getCharSequence(Integer.toString(6, 36));
        builder.h = (Uri) bundle.getParcelable(Integer.toString(7, 36));
        // The array is cloned before it is stored, so later changes to the array in the bundle do
        // not reach the builder.
        byte[] byteArray = bundle.getByteArray(Integer.toString(10, 36));
        // A missing key 29 leaves the value null instead of getInt's default 0, so an absent value
        // can be told apart from a stored 0.
        Integer optionalInt = bundle.containsKey(Integer.toString(29, 36)) ? Integer.valueOf(bundle.getInt(Integer.toString(29, 36))) : null;
        builder.k = byteArray != null ? (byte[]) byteArray.clone() : null;
        builder.l = optionalInt;
        builder.m = (Uri) bundle.getParcelable(Integer.toString(11, 36));
        builder.x = bundle.getCharSequence(Integer.toString(22, 36));
        builder.y = bundle.getCharSequence(Integer.toString(23, 36));
        builder.z = bundle.getCharSequence(Integer.toString(24, 36));
        builder.C = bundle.getCharSequence(Integer.toString(27, 36));
        builder.D = bundle.getCharSequence(Integer.toString(28, 36));
        builder.E = bundle.getBundle(Integer.toString(1000, 36));
        // Keys 8 and 9 hold nested bundles decoded through t_2.a. A key that is present but holds
        // a null bundle leaves that builder field unset.
        BundleCreator ratingCreator = t_2.a;
        if (bundle.containsKey(Integer.toString(8, 36))) {
            Bundle bundle2 = bundle.getBundle(Integer.toString(8, 36));
            if (bundle2 != null) {
                builder.i = (t_2) ratingCreator.d(bundle2);
            }
        }
        if (bundle.containsKey(Integer.toString(9, 36))) {
            Bundle bundle3 = bundle.getBundle(Integer.toString(9, 36));
            if (bundle3 != null) {
                builder.j = (t_2) ratingCreator.d(bundle3);
            }
        }
        // Primitive fields are set only when their key is present, so absent keys keep the
        // builder's own defaults instead of 0 from getInt or false from getBoolean.
        if (bundle.containsKey(Integer.toString(12, 36))) {
            builder.n = bundle.getInt(Integer.toString(12, 36));
        }
        if (bundle.containsKey(Integer.toString(13, 36))) {
            builder.o = bundle.getInt(Integer.toString(13, 36));
        }
        if (bundle.containsKey(Integer.toString(14, 36))) {
            builder.p = bundle.getInt(Integer.toString(14, 36));
        }
        if (bundle.containsKey(Integer.toString(15, 36))) {
            builder.q = bundle.getBoolean(Integer.toString(15, 36));
        }
        if (bundle.containsKey(Integer.toString(16, 36))) {
            builder.r = bundle.getInt(Integer.toString(16, 36));
        }
        if (bundle.containsKey(Integer.toString(17, 36))) {
            builder.s = bundle.getInt(Integer.toString(17, 36));
        }
        if (bundle.containsKey(Integer.toString(18, 36))) {
            builder.t = bundle.getInt(Integer.toString(18, 36));
        }
        if (bundle.containsKey(Integer.toString(19, 36))) {
            builder.u = bundle.getInt(Integer.toString(19, 36));
        }
        if (bundle.containsKey(Integer.toString(20, 36))) {
            builder.v = bundle.getInt(Integer.toString(20, 36));
        }
        if (bundle.containsKey(Integer.toString(21, 36))) {
            builder.w = bundle.getInt(Integer.toString(21, 36));
        }
        if (bundle.containsKey(Integer.toString(25, 36))) {
            builder.A = bundle.getInt(Integer.toString(25, 36));
        }
        if (bundle.containsKey(Integer.toString(26, 36))) {
            builder.B = bundle.getInt(Integer.toString(26, 36));
        }
        return new m_2(builder);
    }

    @Override // events.ListenerNotifier.Event
    public final void sendTo(r_2.b_2 listener) {
        // The listener must be a ManagedPlayer. It is stopped first and released afterwards.
        ManagedPlayer player = (ManagedPlayer) listener;
        player.stop();
        player.release();
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public final Object construct() {
        // Gives Gson a new, empty ConcurrentHashMap each time a map has to be constructed.
        return new ConcurrentHashMap();
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }
}

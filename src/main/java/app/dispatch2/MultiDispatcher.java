/*
 * Bundles small static helpers (integer scaling, tests over state codes 1 to 5, string joins and
 * an options builder) with one class that serves four callback interfaces. The kind fixed at
 * construction changes behaviour only in apply; accept, release and invoke act the same for every
 * kind. The two event constructors set kinds 9 and 10.
 */
package app.dispatch2;

import androidx.media3.common.PlaybackException;

import app.analytics.PlaybackListener;
import app.functions.ValueMapper;
import app.mediacore.ValueHolder;
import app.mediasource.TimedEntry;
import app.mediautil.ListenerRegistry;
import app.mediautil.ValueConsumer;
import app.players.PlayerRegistry;

public final class MultiDispatcher implements ValueConsumer, ValueMapper, PlayerRegistry.ReleaseListener, ListenerRegistry.ListenerEvent {
    public final int kind;

    public MultiDispatcher(int i)
    {
        this.kind = i;
    }

    /**
     * Integer math: (3 * 10) / 4 + 1 = 7 + 1 = 8. Division truncates toward zero, and i * scale
     * wraps if it overflows int before dividing.
     */
    public static int scaleAndOffset(int i, int scale, int sz, int offset)
    {
        return (i * scale) / sz + offset;
    }

    /**
     * Codes 1 to 4 give true and 5 gives false. Any other value throws NullPointerException
     * through throw null.
     */
    public static boolean isValidState(int i)
    {
        if (i != 1 && i != 2 && i != 3 && i != 4) {
            if (i != 5) {
                throw null;
            } else
                return false;
        } else
            return true;
    }

    /**
     * Only 1 and 3 are true; 2, 4 and 5 are false; any other value throws.
     */
    public static boolean isActiveState(int i)
    {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            throw null;
                        } else
                            return false;
                    } else
                        return false;
                } else
                    return true;
            } else
                return false;
        } else
            return true;
    }

    /**
     * Each call feeds i into a new zzcq through zza and returns its zzb result.
     */
    public static com.google.android.gms.internal.mlkit_vision_face.zzcu buildOptions(int i)
    {
        com.google.android.gms.internal.mlkit_vision_face.zzcq zzcqVar = new com.google.android.gms.internal.mlkit_vision_face.zzcq();

        zzcqVar.zza(i);
        return zzcqVar.zzb();
    }

    /**
     * Codes 1 and 2 are true and 3 to 5 are false; any other value throws.
     */
    public static boolean isReadyState(int i)
    {
        if (i != 1 && i != 2) {
            if (i != 3 && i != 4) {
                if (i != 5) {
                    throw null;
                } else
                    return false;
            } else
                return false;
        } else
            return true;
    }

    /**
     * The prefix comes first: (7, "id") gives "id7".
     */
    public static String concatIntAndString(int i, String prefix)
    {
        return new StringBuilder(prefix).append(i).toString();
    }

    public static String concatThree(String prefix, String middle, String suffix)
    {
        return prefix + middle + suffix;
    }

    @Override
    public void accept(Object obj)
    {
        ((androidx.media3.exoplayer.drm.a_2.a_3) obj).a();
    }

    @Override
    public Object apply(Object obj)
    {
        // Kind 2 unwraps a ValueHolder. Every other kind reads a TimedEntry's timeUs, so 5000
        // comes back as a boxed 5000L.
        switch (this.kind) {
            case 2:
                return ((ValueHolder) obj).value;
            default:
                long l = ((TimedEntry) obj).timeUs;

                // The unset-time sentinel is reported as zero
                if (l == -9223372036854775807L) {
                    return 0L;
                }
                return l;
        }
    }

    @Override
    public void release(PlayerRegistry.Entry playerInstance, PlayerRegistry playerRegistry, boolean wasActive)
    {
        // Disposes the entry whatever wasActive is.
        playerInstance.dispose();
    }

    @Override
    public void invoke(Object where)
    {
        int i;

        i = this.kind;

        // Every kind lands in default, which only casts and null-checks the argument. It throws on
        // null or on a non-PlaybackListener and calls no listener method.
        switch (i) {
            default:
                ((PlaybackListener)where).getClass();
                return;
        }
    }

    public MultiDispatcher(PlaybackListener.EventInfo ctx, PlaybackException exception)
    {
        this.kind = 9;
    }

    public MultiDispatcher(PlaybackListener.EventInfo ctx, boolean wasPlaying)
    {
        this.kind = 10;
    }
}

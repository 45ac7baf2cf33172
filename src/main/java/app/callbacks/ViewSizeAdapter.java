/*
 * Computes the usable width and height of a view for size requests, and also serves several
 * unrelated callbacks picked by interface and kind. measureLayoutSize feeds each axis's layout
 * parameter, current size and optional padding through createSizeSpec, and returns null if either
 * axis cannot be resolved. The other members prepare a player or release a source, complete
 * registry entries, forward analytics events, and build a single-option vision config.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;

import app.analytics.PlaybackEventListener;
import app.player2.PlayerAnalyticsListener;
import app.registry.Registry;
import app.sizing.MeasuredSize;
import app.sizing.SizeDimension;
import app.sizing.ViewSizeSource;
import app.melsadex.EventDispatcher;
import app.util.ListenerList;
import app.util.ValueConsumer;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzai;

public final class ViewSizeAdapter implements androidx.media3.session.m_2.a_2, ValueConsumer, EventDispatcher.Event,
        Registry.Visitor, ListenerList.Event {

    // Selects which of the shared callbacks this instance performs.
    public final int kind;

    public ViewSizeAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * WRAP_CONTENT gives Undefined. Otherwise a positive layout size minus padding wins, then a
     * positive measured size minus padding, else null. For example, size 300 with padding 20 gives
     * Pixels(280). MATCH_PARENT (-1) with measured 500 and padding 20 gives Pixels(480), and size
     * 0 with measured 0 gives null.
     */
    public static SizeDimension createSizeSpec(int size, int measured, int padding) {
        SizeDimension spec = null;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        if (size == -2) {
            return SizeDimension.Undefined.INSTANCE;
        }
        int px = size - padding;
        if (px > 0) {
            if (px <= 0) {
                throw new IllegalArgumentException("px must be > 0.");
            }
            spec = new SizeDimension.Pixels(px);
        } else {
            int measuredPx = measured - padding;
            if (measuredPx > 0) {
                if (measuredPx <= 0) {
                    throw new IllegalArgumentException("px must be > 0.");
                }
                spec = new SizeDimension.Pixels(measuredPx);
            }
        }
        return spec;
    }

    public static MeasuredSize measureLayoutSize(ViewSizeSource source) {
        View view = source.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as -1, so the view's current width is used, and the axis is
        // unresolved if that width minus padding is not positive.
        int layoutWidth = layoutParams != null ? layoutParams.width : -1;
        int width = view.getWidth();
        boolean subtractPadding = source.subtractPadding;
        int paddingRight = 0;
        int paddingLeft = 0;
        // Padding is subtracted only when the source asks for it; otherwise both sides stay 0.
        if (subtractPadding) {
            paddingLeft = view.getPaddingLeft();
            paddingRight = view.getPaddingRight();
        }
        SizeDimension widthSpec = createSizeSpec(layoutWidth, width, paddingLeft + paddingRight);
        // Width is resolved first, so an unresolved width returns null before the height is read.
        if (widthSpec == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        int layoutHeight = layoutParams2 != null ? layoutParams2.height : -1;
        int height = view.getHeight();
        int paddingBottom = 0;
        int paddingTop = 0;
        if (subtractPadding) {
            paddingTop = view.getPaddingTop();
            paddingBottom = view.getPaddingBottom();
        }
        SizeDimension heightSpec = createSizeSpec(layoutHeight, height, paddingTop + paddingBottom);
        if (heightSpec == null) {
            return null;
        }
        return new MeasuredSize(widthSpec, heightSpec);
    }

    public static int combineHash(float value, int offset, int multiplier) {
        // Mixes a float's raw bits into a hash step. For example, 0f has bits 0, so with offset 31
        // and multiplier 7 the result is 217.
        return (Float.floatToIntBits(value) + offset) * multiplier;
    }

    public static zzai buildConfig(int value) {
        zzae builder = new zzae();
        builder.zza(value);
        return builder.zzb();
    }

    @Override
    public void accept(Object obj) {
        // Kind 1 prepares a player. Every other kind, including 3 from the analytics constructor,
        // treats the argument as a holder whose source is released.
        switch (kind) {
            case 1:
                ((WrappedPlayer) obj).prepare();
                break;

            default:
                ((androidx.media3.exoplayer.source.n_2.b_2) obj).b.release();
                break;
        }
    }

    @Override
    public void visit(Registry.Entry entry, Registry registry, boolean flag) {
        // Each visited entry is completed, whatever the registry and flag passed in.
        entry.complete();
    }

    @Override
    public void e(androidx.media3.session.k_2 controller) {
        androidx.media3.session.h_2 controllerImpl = (androidx.media3.session.h_2) controller;
        if (controllerImpl.isConnected()) {
            throw null;
        }
    }

    @Override
    public void dispatch(tv.melsadex.android.exoplayer2.r_2.b_2 listener) {
        ((PlayerAnalyticsListener) listener).onStateChanged();
    }

    @Override
    public void invoke(Object obj) {
        PlaybackEventListener listener = (PlaybackEventListener) obj;
        switch (kind) {
            case 8:
                listener.getClass();
                break;
            default:
                listener.getClass();
                break;
        }
    }

    /**
     * Ignores its arguments and fixes the kind to 3.
     */
    public ViewSizeAdapter(PlayerAnalyticsListener.EventDetails eventDetails, int value) {
        this.kind = 3;
    }

    public ViewSizeAdapter(PlaybackEventListener.EventDetails eventDetails, Object value, int kind) {
        this.kind = kind;
    }
}

/*
 * Measures the size a view wants and adapts several single-method interfaces. measureLayout
 * resolves the width and then the height, each through resolveSize from the layout param, the
 * current size and optional padding. It returns null if either side cannot be resolved. The
 * remaining methods decode bitmap bytes, load an extractor constructor by class name, read the
 * app's minSdkVersion and forward reset or update events.
 */
package app.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.image.ImageDecoderException;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class ViewLayoutHelper implements mediautil.Consumer, imagedecoder.BitmapFactoryDecoder.BitmapDecoder,
        extractor.ExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        libraryversion.LibraryVersionComponent.VersionExtractor, playerutil.ListenerSet.Event,
        mediautil.ListenerSet.Event {
    public static imagesize.Size measureLayout(final imagesize.ViewSizeResolver layoutSpec) {
        int preferredWidth;
        final View target = layoutSpec.view;
        final ViewGroup.LayoutParams params = target.getLayoutParams();
        // Missing layout params are treated as -1 (MATCH_PARENT), so only the measured width can
        // supply a size.
        if (params != null) {
            preferredWidth = params.width;
        } else {
            preferredWidth = -1;
        }
        final int currentWidth = target.getWidth();
        int paddingAdjust = 0;
        if (layoutSpec.subtractPadding) {
            paddingAdjust = target.getPaddingLeft() + target.getPaddingRight();
        }
        // A null width returns before the height is read.
        final imagesize.Dimension widthSpec = resolveSize(preferredWidth, currentWidth, paddingAdjust);
        if (widthSpec == null) {
            return null;
        }
        // The variable is reused for the height and reset so that missing params again give -1.
        preferredWidth = -1;
        final ViewGroup.LayoutParams params2 = target.getLayoutParams();
        if (params2 != null) {
            preferredWidth = params2.height;
        }
        final int currentHeight = target.getHeight();
        paddingAdjust = 0;
        if (layoutSpec.subtractPadding) {
            paddingAdjust = target.getPaddingTop() + target.getPaddingBottom();
        }
        final imagesize.Dimension heightSpec = resolveSize(preferredWidth, currentHeight, paddingAdjust);
        if (heightSpec == null) {
            return null;
        }
        return new imagesize.Size(widthSpec, heightSpec);
    }

    @Override
    public void accept(final Object o) {
        final ControllerCallback binder = (ControllerCallback)o;
        binder.onReset();
    }

    public Bitmap decodeBitmap(final int length, final byte[] data) throws ImageDecoderException {
        try {
            return imageutil.BitmapUtil.decodeBitmap(length, data, -1);
        } catch (final ParserException ex) {
            // A parse error carries both lengths in its message. Any other IOException is wrapped
            // as it is.
            throw new ImageDecoderException(
                    "Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", (Throwable)ex);
        } catch (final IOException ex2) {
            throw new ImageDecoderException(ex2);
        }
    }

    @Override
    public void onEvent(final tv.melsadex.android.exoplayer2.r_2.b_2 player) {
        final teadsanalytics.AnalyticsListener exo = (teadsanalytics.AnalyticsListener)player;
        exo.onUpdated();
    }

    @Override
    public Constructor loadConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // Loads the MIDI extractor by name at run time. If the class is absent,
        // ClassNotFoundException reaches the caller, and asSubclass throws ClassCastException if
        // it is not an Extractor.
        final Class<? extends extractor.Extractor> extractorClass = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(extractor.Extractor.class);
        return (Constructor)extractorClass.getConstructor(new Class[0]);
    }

    @Override
    public void invoke(final Object o) {
        ((exoanalytics.AnalyticsListener) o).getClass();
    }

    /**
     * Resolves one side of a view. -2 (WRAP_CONTENT) gives Undefined; otherwise it uses the
     * requested size minus padding, then the available size minus padding, whichever is first
     * positive, else null. For example, requested -1, available 300, padding 20 gives Pixels(280);
     * requested 200, padding 20 gives Pixels(180); requested 10, available 0, padding 20 gives
     * null.
     */
    public static imagesize.Dimension resolveSize(final int requestedSize, final int availableSize, final int padding) {
        if (requestedSize == -2) {
            return imagesize.Dimension.Undefined.INSTANCE;
        }
        final int contentSize = requestedSize - padding;
        if (contentSize > 0) {
            return (imagesize.Dimension)new imagesize.Dimension.Pixels(contentSize);
        }
        final int minimumSize = availableSize - padding;
        if (minimumSize > 0) {
            return (imagesize.Dimension)new imagesize.Dimension.Pixels(minimumSize);
        }
        return null;
    }

    @Override
    public String extract(final Context context) {
        String minVersion = "";
        final ApplicationInfo runtimeInfo = context.getApplicationInfo();
        // ApplicationInfo has minSdkVersion only from API 24, so a null info or an older device
        // returns the empty string.
        if (runtimeInfo != null && Build.VERSION.SDK_INT >= 24) {
            minVersion = String.valueOf(runtimeInfo.minSdkVersion);
        }
        return minVersion;
    }
}

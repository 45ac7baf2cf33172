/*
 * Counts bitmap frames passed to a detector and logs a warning when they arrive at streaming pace.
 * Only frames whose format is -1 are counted. Times come from elapsedRealtime, so wall-clock
 * changes do not affect the window.
 */
package mlkit.vision.common;

import android.os.SystemClock;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import visionimage.InputImage;

@KeepForSdk
public final class FrameFormatChecker {
    public static final GmsLogger LOGGER = new GmsLogger("StreamingFormatChecker", "");
    /**
     * Holds at most the last five frame times, oldest first.
     */
    public final LinkedList timestamps = new LinkedList();
    /**
     * -1 means no warning has been logged yet, so the first qualifying frame warns at once.
     */
    public long lastWarningTime = -1;

    // Warns at most every 5 seconds when 5 bitmap frames arrive within 5 seconds.
    @KeepForSdk
    public final void checkFrame(InputImage inputImage) {
        if (inputImage.format != -1) {
            return;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        LinkedList list = this.timestamps;
        list.add(Long.valueOf(elapsedRealtime));
        if (list.size() > 5) {
            list.removeFirst();
        }
        // Example: frames at 0, 1000, 2000, 3000 and 4000 ms fill the list, and 4000 - 0 is under
        // 5000, so the warning check runs. A fifth frame at 6000 ms after a first at 0 would
        // return here.
        if (list.size() != 5 || elapsedRealtime - ((Long) Preconditions.checkNotNull((Long)list.peekFirst())).longValue() >= 5000) {
            return;
        }

        long lastWarning = this.lastWarningTime;
        if (lastWarning == -1 || elapsedRealtime - lastWarning >= TimeUnit.SECONDS.toMillis(5L)) {
            this.lastWarningTime = elapsedRealtime;
            LOGGER.w("StreamingFormatChecker", "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.");
        }
    }
}

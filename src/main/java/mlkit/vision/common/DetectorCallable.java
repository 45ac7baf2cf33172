/*
 * Runs one detection for a detector holder and an image on the calling thread, wrapped in a trace
 * span named "detectorTaskWithResource#run". The holder's task queue produces the result list,
 * which is returned. On failure the span is closed and the original error is rethrown.
 */
package mlkit.vision.common;

import com.google.android.gms.internal.mlkit_vision_common.zzkl;
import com.google.mlkit.common.MlKitException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import visionimage.InputImage;
import visiontask.DetectorHolder;

public final class DetectorCallable implements Callable {
    public final DetectorHolder detector;
    public final InputImage inputImage;

    public DetectorCallable(DetectorHolder detector, InputImage inputImage) {
        this.detector = detector;
        this.inputImage = inputImage;
    }

    @Override
    public final Object call() throws MlKitException {
        InputImage inputImage = this.inputImage;
        DetectorHolder detector = this.detector;
        zzkl trace = zzkl.zze("detectorTaskWithResource#run");
        trace.zzb();

        List result;
        try {
            result = detector.taskQueue.process(inputImage);
        } catch (Throwable e) {
            // If closing the span also fails, that error is attached to the original one as
            // suppressed through reflection. Any failure of that step is dropped, so the original
            // error still propagates.
            try {
                trace.close();
            } catch (Throwable e2) {
                try {
                    Method addSuppressed = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
                    addSuppressed.invoke(e, e2);
                } catch (Exception ignored) {
                }
            }
            throw e;
        }
        trace.close();

        return result;
    }
}

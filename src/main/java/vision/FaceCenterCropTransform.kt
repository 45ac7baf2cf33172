/*
 * Crops a bitmap to an output size around the faces in it. ML Kit face detection finds face
 * bounds, and their centers are averaged into one point. The input is scaled just enough to cover
 * the output, then shifted so that point sits as near the middle as the edges allow. When input
 * and output share an aspect ratio, the input is returned untouched. The cache key is a fixed byte
 * string and all instances compare equal, so every use shares cached results.
 */
package vision

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_common.zzlg
import com.google.android.gms.internal.mlkit_vision_common.zzli
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import image.key.CacheKey
import image.pool.BitmapCache
import image.transform.ImageTransformation
import mlkit.common.ComponentContext
import mlkit.vision.common.DetectorCallable
import mlkit.vision.face.DetectedFace
import mlkit.vision.face.detector.FaceDetectionTask
import mlkit.vision.face.detector.FaceDetectorClient
import mlkit.vision.face.detector.FaceDetectorFactory
import mlkit.vision.input.InputImage
import java.security.MessageDigest

internal class FaceCenterCropTransform : ImageTransformation() {

    override fun updateCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(
        pool: BitmapCache,
        input: Bitmap,
        outputWidth: Int,
        outputHeight: Int
    ): Bitmap {
        val inputWidth = input.width
        val inputHeight = input.height

        // These are per-axis scale factors, and the larger one, bestPercentage, makes the image
        // cover the output. Example: a 200x100 input to a 100x100 output gives 0.5 and 1.0, so the
        // image is drawn at 200x100 and cropped horizontally.
        val widthPercentage = outputWidth / inputWidth.toFloat()
        val heightPercentage = outputHeight / inputHeight.toFloat()

        // Case 1: Width/height need to keep original
        if (widthPercentage == heightPercentage) {
            return input
        }

        // Bitmap.getConfig can return null, so ARGB_8888 is requested from the pool in that case.
        val safeConfig = input.config ?: Bitmap.Config.ARGB_8888

        val bitmap = pool.get(outputWidth, outputHeight, safeConfig)

        //Determine coordinates for finding face
        val bestPercentage = maxOf(widthPercentage, heightPercentage)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val image = InputImage(input)
        zzli.zza(zzlg.zzb("vision-common"), -1, 1, elapsedRealtime, input.height, input.width, input.allocationByteCount, 0)
        // A new detector with the default options is built on every call, from the factory's tasks
        // and executors.
        val factory = ComponentContext.getInstance().get(FaceDetectorFactory::class.java)
        val options = FaceDetectorClient.DEFAULT_OPTIONS
        Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.")
        val detector = FaceDetectorClient(factory.tasks.get(options) as FaceDetectionTask, factory.executors)
        // A closed detector, or an image under 32 pixels on either side, yields a failed task, and
        // Tasks.await then throws ExecutionException. Tasks.await also blocks the caller and
        // throws when called on the main thread.
        val task: Task<*> = synchronized(detector) {
            Preconditions.checkNotNull(image, "InputImage can not be null")
            if (detector.closed.get()) {
                Tasks.forException<Any>(MlKitException("This detector is already closed!", 14))
            } else if (image.width >= 32 && image.height >= 32) {
                detector.executor.run(detector.task, DetectorCallable(detector, image), detector.cancellationSource.token)
            } else {
                Tasks.forException<Any>(MlKitException("InputImage width and height should be at least 32!", 3))
            }
        }
        @Suppress("UNCHECKED_CAST")
        val faces = Tasks.await(task) as List<DetectedFace>?
        val faceX: Float
        val faceY: Float

        //When no face have been found, use default center, else the average of the face centers
        when {
            // With no faces, the crop centers on the input's integer halves: a 201x101 input gives
            // (100, 50).
            faces.isNullOrEmpty() -> {
                val point = PointF().also { it.set((input.width / 2).toFloat(), (input.height / 2).toFloat()) }

                faceX = point.x
                faceY = point.y
            }
            // The point is the plain average of face centers: centers at (40, 50) and (120, 70)
            // give (80, 60).
            faces.size > 1 -> {
                var totalX = 0f
                var totalY = 0f

                for (position in faces.indices) {
                    val readPoint = PointF().also { it.set(faces[position].bounds.exactCenterX(), faces[position].bounds.exactCenterY()) }

                    totalX += readPoint.x
                    totalY += readPoint.y
                }

                val point = PointF().also { it.set((totalX / faces.size), (totalY / faces.size))  }

                faceX = point.x
                faceY = point.y
            }
            else -> {
                faceX = faces.first().bounds.exactCenterX()
                faceY = faces.first().bounds.exactCenterY()
            }
        }

        //Determine the coordinate to decode the bitmap
        val leftCornerHeight: Float
        val leftCornerWidth: Float
        val finalWidth: Float
        val finalHeight: Float

        when {
            // Height governs here, so the scaled height equals outputHeight and only the
            // horizontal offset varies. The face's scaled x is pinned to the left edge if it lies
            // within half the output width of that edge, and likewise on the right; otherwise the
            // face is centered. Example: a 200x100 image into 100x100 with faceX 150 gives 150 >
            // 50 and 200 - 150 = 50 <= 50, so left is 100 - 200 = -100, showing the right half.
            widthPercentage < heightPercentage -> {
                finalWidth =  bestPercentage * input.width
                finalHeight = outputHeight.toFloat()
                leftCornerWidth = if ((bestPercentage * faceX) <= (outputWidth / 2).toFloat()) 0f
                else if ((finalWidth - (bestPercentage * faceX)) <= (outputWidth / 2).toFloat()) outputWidth - finalWidth
                else ((outputWidth / 2).toFloat() - (bestPercentage * faceX))
                leftCornerHeight = 0f
            }
            else -> {
                finalWidth =  outputWidth.toFloat()
                finalHeight = bestPercentage * input.height
                leftCornerWidth = 0f
                leftCornerHeight =  if ((bestPercentage * faceY) <= (outputHeight / 2).toFloat()) 0f
                else if ((finalHeight - (bestPercentage * faceY)) <= (outputHeight / 2).toFloat()) outputHeight - finalHeight
                else ((outputHeight / 2).toFloat() - (bestPercentage * faceY))
            }
        }

        // The target is in output coordinates; a negative offset pushes part of the scaled image
        // off the canvas.
        val targetRect = RectF(leftCornerWidth, leftCornerHeight, (leftCornerWidth + finalWidth), (leftCornerHeight + finalHeight))

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(input, null, targetRect, null)
        // Detaches the canvas so it no longer draws into the returned bitmap.
        canvas.setBitmap(null)

        return bitmap
    }

    /**
     * Equality by class and a constant hash match the constant cache key, so any two instances
     * count as the same transformation.
     */
    override fun equals(other: Any?) = other is FaceCenterCropTransform

    override fun hashCode() = 1112522247

    private companion object {
        /**
         * Changing this string or CacheKey.CHARSET changes every cache key, so results cached
         * under the old key stop matching.
         */
        private val ID_BYTES = "com.evdarix.onereader.feature.base.view.image.1".toByteArray(CacheKey.CHARSET)
    }
}

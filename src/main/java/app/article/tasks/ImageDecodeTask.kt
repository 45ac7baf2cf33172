/*
 * Runs one job picked by taskType on an untyped input: parsing a live-update block's HTML,
 * building a playlist adapter, logging a finished ad, or, for type 2, decoding an image stream
 * into a drawable. The decode first reads bounds and header data through peekable.peek(). It then
 * picks the config, sample size and density scaling from request.b, decodes the full stream, and
 * redraws the bitmap when it must be mirrored or rotated. Any throwable set in failureSource.a is
 * rethrown after each read.
 */
package app.article.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import audio.PlaylistController
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.html.HtmlTextParser
import logging.Logger

class ImageDecodeTask(
    val input: Any?,
    val taskType: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (taskType) {
        0 -> (input as ArticleBlockEntity.LiveUpdate).text?.let { HtmlTextParser.parseHtml(it) }
        1 -> PlaylistController.PlaylistAdapter((input as PlaylistController).onPlaylistClicked)
        2 -> {
            val request = input as Q3.b_2
            BitmapFactory.Options().run {
                val failureSource = Q3.b_2.a_2(request.a.source())
                val peekable = le.y_2.b(failureSource)
                // Read only the image bounds first.
                inJustDecodeBounds = true
                // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills the
                // out fields used below, such as outWidth, outHeight and outMimeType.
                BitmapFactory.decodeStream(app.fs.G_2.a(peekable.peek()), null, this)
                failureSource.a?.let { throw it }
                inJustDecodeBounds = false

                val paint = Q3.n_2.a
                val mimeType = outMimeType
                // This method later flips the bitmap horizontally when info.a is true and rotates
                // it by info.b degrees when info.b is positive.
                val info = if (request.d.a(mimeType)) {
                    b1.a_2(Q3.j_2(app.fs.G_2.a(peekable.peek()))).let { headerReader ->
                        Q3.i_2(
                            headerReader.p(),
                            headerReader.l(),
                        )
                    }
                } else {
                    Q3.i_2.c
                }
                failureSource.a?.let { throw it }

                inMutable = false

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    d4.h_2.b(request.b) != null
                ) {
                    C3.b_2.a(this, P3.g_2.b(request.b, d4.h_2.d))
                }
                inPremultiplied = P3.g_2.b(request.b, d4.h_2.e)
                var config: Bitmap.Config? = P3.g_2.b(request.b, d4.h_2.c)
                // Flipped or rotated images are redrawn later, which needs a software config.
                if ((info.a || info.b > 0) &&
                    (config == null || i4.b_2.a(config))
                ) {
                    config = Bitmap.Config.ARGB_8888
                }
                // JPEG has no alpha channel, so when the flag read with d4.h_2.i is set, ARGB_8888
                // can drop to RGB_565, which halves the bytes per pixel.
                if (P3.g_2.b(request.b, d4.h_2.i) && config == Bitmap.Config.ARGB_8888 &&
                    outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }

                // A source reported as RGBA_F16 keeps that precision unless HARDWARE was chosen.
                inPreferredConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    outConfig == Bitmap.Config.RGBA_F16 &&
                    config != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }

                // BitmapFactory reports -1 when the bounds can't be read, so sampling and scaling
                // are turned off.
                if (outWidth <= 0 || outHeight <= 0) {
                    inSampleSize = 1
                    inScaled = false
                } else {
                    val rawWidth = outWidth
                    val rawHeight = outHeight
                    // For 90 or 270 degree rotations width and height swap, so the target size is
                    // fitted to the rotated image.
                    val dstWidth = if (info.b == 90 || info.b == 270) rawHeight else rawWidth
                    val dstHeight = if (info.b == 90 || info.b == 270) rawWidth else rawHeight
                    val maxSize = P3.g_2.b(request.b, d4.g_2.a)
                    val size = request.b.b
                    val scale = request.b.c
                    // Packed target size: width in the high 32 bits, height in the low 32 bits.
                    val sizePacked = Q3.g_2.a(dstWidth, dstHeight, size, scale, maxSize)
                    // Example: a packed value of (400L shl 32) or 300 gives a width of 400 and a
                    // height of 300.
                    val safeDstWidth = (sizePacked shr 32).toInt()
                    val safeDstHeight = (sizePacked and 0xFFFFFFFFL).toInt()

                    // Example: a 4000x3000 image with a 1000x1000 target gives ratios
                    // highestOneBit(4) = 4 and highestOneBit(3) = 2, so FILL samples by 2 and FIT
                    // by 4. A target larger than the image gives 0, which is raised to 1.
                    val widthRatio = Integer.highestOneBit((dstWidth / safeDstWidth))
                    val heightRatio = Integer.highestOneBit((dstHeight / safeDstHeight))
                    inSampleSize = when (scale) {
                        e4.e_2.FILL -> minOf(widthRatio, heightRatio)
                        e4.e_2.FIT -> maxOf(widthRatio, heightRatio)
                    }.coerceAtLeast(1)

                    val safeDstWidthD = safeDstWidth.toDouble()
                    val safeDstHeightD = safeDstHeight.toDouble()
                    val inSampleSizeD = inSampleSize.toDouble()
                    // Continuing FILL with sample size 2: widthPercent = 1000 / 2000 = 0.5 and
                    // heightPercent = 1000 / 1500 ≈ 0.667. FILL takes 0.667, which keeps both
                    // sides at least the target size.
                    val widthPercent = safeDstWidthD / (dstWidth / inSampleSizeD)
                    val heightPercent = safeDstHeightD / (dstHeight / inSampleSizeD)
                    var scalePercent = when (scale) {
                        e4.e_2.FILL -> maxOf(widthPercent, heightPercent)
                        e4.e_2.FIT -> minOf(widthPercent, heightPercent)
                    }
                    // Only upscale when an exact size is required.
                    if (request.b.d == e4.b_2.INEXACT) {
                        scalePercent = scalePercent.coerceAtMost(1.0)
                    }
                    // BitmapFactory scales by inTargetDensity / inDensity. One side is set to
                    // Int.MAX_VALUE and the other is derived from Int.MAX_VALUE and scalePercent,
                    // which gives that ratio with fine precision.
                    inScaled = scalePercent != 1.0
                    if (inScaled) {
                        if (scalePercent > 1.0) {
                            inDensity = J2.b_2.j(Int.MAX_VALUE / scalePercent)
                            inTargetDensity = Int.MAX_VALUE
                        } else {
                            inDensity = Int.MAX_VALUE
                            inTargetDensity = J2.b_2.j(Int.MAX_VALUE * scalePercent)
                        }
                    }
                }

                // Only this last decode reads peekable itself, and use closes it even when
                // decoding throws.
                val safeResultBitmap = peekable.use {
                    BitmapFactory.decodeStream(app.fs.G_2.a(it), null, this)
                }

                failureSource.a?.let { throw it }

                if (safeResultBitmap == null) {
                    throw IllegalStateException(
                        "BitmapFactory returned a null bitmap. Often this means BitmapFactory " +
                                "could not decode the image data read from the image source " +
                                "(e.g. network, disk, or memory) as it's not encoded as a valid " +
                                "image format.",
                    )
                }

                // Matching the display density lets a BitmapDrawable built with the same resources
                // draw the bitmap without further density scaling.
                safeResultBitmap.density = request.b.a.resources.displayMetrics.densityDpi

                val resultBitmap = if (info.a || info.b > 0) {
                    val matrix = Matrix()
                    val centerX = safeResultBitmap.getWidth() / 2f
                    val centerY = safeResultBitmap.getHeight() / 2f

                    if (info.a) {
                        matrix.postScale(-1f, 1f, centerX, centerY)
                    }

                    if (info.b > 0) {
                        matrix.postRotate(info.b.toFloat(), centerX, centerY)
                    }

                    // Mapping the bounds shows where the transformed image lands, and the
                    // translate moves it back to the origin. Rotating 100x50 by 90 about (50, 25)
                    // maps to left 25, top -25, so the image shifts by (-25, 25) into a 50x100
                    // output.
                    var dstRect = RectF(0f, 0f, safeResultBitmap.getWidth().toFloat(), safeResultBitmap.getHeight().toFloat())
                    matrix.mapRect(dstRect)
                    if (dstRect.left != 0f || dstRect.top != 0f) {
                        matrix.postTranslate(-dstRect.left, -dstRect.top)
                    }

                    val output = if (info.b == 90 || info.b == 270) {
                        Bitmap.createBitmap(
                            safeResultBitmap.height,
                            safeResultBitmap.width,
                            safeResultBitmap.config ?: Bitmap.Config.ARGB_8888,
                        )
                    } else {
                        Bitmap.createBitmap(
                            safeResultBitmap.width,
                            safeResultBitmap.height,
                            safeResultBitmap.config ?: Bitmap.Config.ARGB_8888,
                        )
                    }

                    Canvas(output).drawBitmap(safeResultBitmap, matrix, paint)
                    // The decoded source is recycled once it has been copied, so only output may
                    // be used afterwards.
                    safeResultBitmap.recycle()
                    output
                } else {
                    safeResultBitmap
                }
                val drawable = BitmapDrawable(request.b.a.resources, resultBitmap)
                // The flag is true when the bitmap was downsampled or density-scaled.
                Q3.f_2(P3.m_2.b(drawable), inSampleSize > 1 || inScaled)
            }
        }

        else -> {
            // Any other taskType expects an AdvertisingEntity and only logs it.
            val message = "[GamAdView] Ad finished ${input as AdvertisingEntity}"
            Logger.instance.debug(message)
            Unit
        }
    }
}

/*
 * Loads images into an ImageView from a URL string or a content Uri. loadImage clears the view for
 * a null URL, sends .svg URLs to Coil with an SVG decoder, and passes every other URL to
 * loadImageFromSource. That function either paints the placeholder as the background for a blank
 * URL, or builds a Picasso request with EXIF rotation for a Uri, sizing by scale type, optional
 * rounded corners and placeholder and error drawables. The request then loads into the view with
 * an ImageLoadCallback.
 */
package app.ui3

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.exifinterface.media.ExifInterface
import app.transform.RoundedCornersTransformation
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import fr.torrolix.midezo.clone.R

fun ImageView.loadImage(
    url: String?,
    @DimenRes radius: Int? = null,
    afterLoad: ((ImageView) -> Unit)? = null,
    @DrawableRes preview: Int? = null,
    useDefaultDrawable: Boolean = true
) {
    // A null URL clears any previous image but loads nothing and does not call afterLoad.
    if (url == null) {
        setImageDrawable(null)
    } else if (url.endsWith(".svg")) {
        // SVG images go through an image loader with an SVG decoder
        val imageLoader = ImageLoader.Builder(context)
            .components { add(SvgDecoder.Factory()) }
            .build()
        // The .svg check is case-sensitive, and the URL is percent-decoded before it goes to Coil;
        // on this path radius, preview and afterLoad are not applied, and a new ImageLoader is
        // built on every call.
        val request = ImageRequest.Builder(context)
            .data(Uri.decode(url))
            .target(this)
            .build()
        imageLoader.enqueue(request)
    } else {
        // The view keeps its own scale type and centre gravity; the placeholder is preview or the
        // default drawable, or none when useDefaultDrawable is false.
        loadImageFromSource(
            url = url,
            placeholder = if (useDefaultDrawable) (preview ?: R.drawable.placeholder_image) else null,
            scaleType = null,
            radius = radius,
            gravity = null,
            onLoaded = afterLoad
        )
    }
}

fun ImageView.loadImageFromSource(
    url: String? = null,
    uri: Uri? = null,
    @DrawableRes placeholder: Int?,
    scaleType: ImageView.ScaleType?,
    @DimenRes radius: Int?,
    gravity: Int?,
    onLoaded: ((ImageView) -> Unit)? = null
) {
    // Show the drawable as background when the url is blank and a drawable is given
    if (url != null && url.isBlank() && placeholder != null) {
        // With a radius, the placeholder resource is decoded to a bitmap and drawn with that
        // corner radius in pixels; without one, the resource is set as it is.
        if (radius != null) {
            val resources = this.resources
            background = RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, placeholder)).apply {
                cornerRadius = resources.getDimension(radius)
            }
        } else {
            setBackgroundResource(placeholder)
        }
    } else {
        // A non-null url wins over uri, even when both are given.
        val request: RequestCreator = when {
            url != null -> Picasso.get().load(url)
            uri != null -> {
                val creator = Picasso.get().load(uri)
                var orientation = 0
                // EXIF is read only on API 24 and up; on older devices the image loads unrotated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.contentResolver.openInputStream(uri)?.use {
                        val exifInterface = ExifInterface(it)
                        orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        // Only the three plain rotations map to degrees; flipped, transposed or
                        // undefined orientations give 0.
                        orientation = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            else -> 0
                        }
                    }
                }
                creator.rotate(orientation.toFloat())
            }
            else -> throw IllegalArgumentException("ImageView.loadAndSetImageFromUrl, url and uri cannot be null at the same time")
        }
        val resources = context.resources
        // The dimen resource is resolved to pixels for the current screen density.
        val cornerRadius = radius?.let { resources.getDimension(it) }

        // Select appropriate scale type and set additional options
        val stype = scaleType ?: this.scaleType
        with(request) {
            when (stype) {
                ImageView.ScaleType.CENTER_CROP,
                ImageView.ScaleType.CENTER -> {
                    // Both CENTER and CENTER_CROP resize to the view's size and crop, anchored at
                    // the given gravity, or at the centre when none is given.
                    fit()
                    centerCrop(gravity ?: Gravity.CENTER)
                }
                ImageView.ScaleType.CENTER_INSIDE -> {
                    fit()
                    centerInside()
                }
                // These scale types add no resize, so the image loads at its decoded size and the
                // view does the scaling.
                ImageView.ScaleType.FIT_END,
                ImageView.ScaleType.MATRIX,
                ImageView.ScaleType.FIT_START,
                ImageView.ScaleType.FIT_CENTER,
                ImageView.ScaleType.FIT_XY,
                null -> Unit
            }

            // The pixel radius is truncated to an int, so 7.9px becomes 7.
            cornerRadius?.let { r -> transform(RoundedCornersTransformation(r.toInt())) }

            // The placeholder also serves as the error drawable, which shows if the load fails.
            if (placeholder != null) {
                request.placeholder(placeholder)
                request.error(placeholder)
            }
        }

        // Success is reported through the callback; a failure only shows the error drawable,
        // because the callback does nothing on error.
        request.into(this, ImageLoadCallback(
            target = this,
            onLoaded = onLoaded,
            placeholderRes = placeholder,
            dimension = cornerRadius,
            resources = resources,
            errorRes = radius,
        ))
    }
}

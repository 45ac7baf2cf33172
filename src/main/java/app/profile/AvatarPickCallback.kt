/*
 * Handles an image returned by a picker. It previews the image in the pseudo image button, then
 * decodes it. It writes it as a JPEG under filesDir/compressed_images, scaling it down when it has
 * more than six million pixels. Finally it hands the saved file to the edit view model. Everything
 * up to that hand-off runs synchronously in onActivityResult. A cancelled pick (null uri) or an
 * undecodable image stops the method before anything is saved.
 */
package app.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import android.widget.ImageView
import app.logging.AppLogger
import app.ui3.loadImageFromSource
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity
import fr.torrolix.midezo.clone.ui.profile.pseudoImageButton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.sqrt

class AvatarPickCallback(
    private val activity: ProfileEditInfoActivity
) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(uri: Uri?) {

        if (uri == null) {
            return
        }

        // ðŸ”¹ Preview image dans le bouton
        activity.binding.pseudoImageButton.loadImageFromSource(
            uri = uri,
            placeholder = R.drawable.profile_picture,
            scaleType = ImageView.ScaleType.CENTER_CROP,
            radius = R.dimen.profil_size_30,
            gravity = null
        )

        // ðŸ”¹ Sauvegarde locale de l'image
        val contentResolver = activity.contentResolver
        val inputStream = contentResolver.openInputStream(uri)
        // A stream that cannot be decoded gives a null bitmap, which ends the method at the null
        // check below, after the preview has already been shown.
        val bitmap = try {
            BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        inputStream?.close()

        if (bitmap == null) return

        // Only the final path component of the last segment is kept, and an empty, "." or ".."
        // name falls back to "profile_picture", so the file lands inside the directory; picks with
        // the same name overwrite each other.
        val imageName = uri.lastPathSegment
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            ?: "profile_picture"
        val imageSize = bitmap.width * bitmap.height

        val imagesDir = File(activity.filesDir, "compressed_images").apply {
            if (!exists()) mkdir()
        }

        val destinationFile = File(imagesDir, imageName)
        destinationFile.createNewFile()

        // ðŸ”¹ Compression si trop grande
        if (imageSize > 6_000_000) {
            // Scales to about six million pixels at the same aspect ratio: a 4000x3000 image has
            // ratio 1.333, width sqrt(8,000,000) ≈ 2828 and height ≈ 2121, about 5,998,188 pixels.
            val ratio = bitmap.width.toFloat() / bitmap.height
            val maxPixels = 6_000_000f
            val newWidth = sqrt(maxPixels * ratio)
            val newHeight = newWidth / ratio

            try {
                FileOutputStream(destinationFile).use { out ->
                    Bitmap.createScaledBitmap(
                        bitmap,
                        newWidth.toInt(),
                        newHeight.toInt(),
                        false
                    ).compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
            } finally {
                bitmap.recycle()
            }
        } else {
            FileOutputStream(destinationFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        }

        // ðŸ”¹ Envoi au ViewModel
        val viewModel = activity.editViewModel

        if (destinationFile.exists() && destinationFile.isFile) {
            // The view model uploads it in its own scope, off the main thread.
            viewModel.updateProfilePicture(destinationFile)
        } else {
            AppLogger.warn("Failed to save profile picture, file not existing, or not a file", null)
        }
    }
}

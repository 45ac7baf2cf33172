/*
 * Reads a slideshow's title, description and images from a property-list file as soon as the
 * loader is built. parseImage turns each photo dictionary into a SlideShowImage. Any failure,
 * including a missing file, is only logged, and the fields keep whatever was read before it.
 */
package app.slideshow

import android.util.Log
import xmlwise.Plist
import com.evdarix.onereader.data.product.SlideShowImage
import java.io.File
import java.io.FileNotFoundException

/** Image loader for slideshow. */
class SlideShowLoader(val file: File) {
    val images = mutableListOf<SlideShowImage>()
    var title: String? = null
    var description: String? = null

    init {
        try {
            Log.d("G9.b", "loading images file $file")
            if (file.exists()) {
                val plist = Plist.load(file.path)
                title = plist["MLSlideshowTitle"]?.toString()
                description = plist["MLSlideshowDescription"]?.toString()

                // parse photos
                if (plist.containsKey("photos")) {
                    val photos = plist["photos"] as ArrayList<Map<String, Any?>>
                    photos.forEach {
                        val photo = it
                        // Photos without MLPictureURL are skipped. A width or height that is not a
                        // number makes parseImage throw, which ends the loop but keeps the images
                        // added so far.
                        if (photo["MLPictureURL"] != null)
                            images.add(parseImage(photo))
                    }
                }
            } else {
                throw FileNotFoundException("$file does not exists")
            }
        } catch (e: Throwable) {
            Log.e("G9.b", e.toString(), e)
        }
    }

    /**
     * The picture path is joined to the file's directory: /data/show/list.plist and a.jpg give
     * /data/show/a.jpg, and a file with no parent gives /a.jpg.
     */
    fun parseImage(picture: Map<String, Any?>): SlideShowImage =
        SlideShowImage(
            picture["MLPictureCaption"]?.toString(),
            picture["MLPictureWidth"]?.toString()?.toFloat(),
            picture["MLPictureHeight"]?.toString()?.toFloat(),
            file.parent.orEmpty() +
                    "/" + picture["MLPictureURL"]?.toString())

}

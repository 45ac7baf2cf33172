/*
 * Builds a SlideShowBox by resolving the payload to a plist file under the product folder and
 * reading a title, a description and a list of photos from it. The nested parser does all its work
 * in init, so its fields are complete once it is constructed. Any failure is only logged and keeps
 * whatever was read before it.
 */
package com.evdarix.reader.boxes.converter

import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.product.SlideShowImage
import com.evdarix.reader.boxes.BoxConverter
import com.evdarix.reader.boxes.xmlwise.Plist
import java.io.File
import java.io.FileNotFoundException

class SlideShowBoxConverter(private val product: Product) : BoxConverter<String> {

    public override fun convert(box: Box, data: String): SlideShowBox = box.run {
        // Drops the first six characters of the payload and builds a file URI, which toFile
        // converts to a File.
        val file = Uri.parse(String.format("file://%s/%s", product.uri.path, data.substring(6)))
                .toFile()
        val listParser = SlideShowListParser(file)
        SlideShowBox(
                x, y, width, height, type, icon, listParser.images, listParser.title, listParser.description)
    }

    class SlideShowListParser(private val slideShowListFile: File) {
        public var title: String? = null
            private set

        public var description: String? = null
            private set

        /**
         * Filled during init in the order of the photos array.
         */
        val images: ArrayList<SlideShowImage> = arrayListOf<SlideShowImage>()

        /**
         * Caption, width and height stay null when absent. The picture URL is resolved against the
         * list file's folder, and init only calls this for entries that have a URL.
         */
        private fun parseImage(mData: Map<String, Any?>): SlideShowImage =
                @Suppress("SpellCheckingInspection")
                SlideShowImage(
                        mData["MLPictureCaption"]?.toString(),
                        mData["MLPictureWidth"]?.toString()?.toFloat(),
                        mData["MLPictureHeight"]?.toString()?.toFloat(),
                        String.format("%s/%s", slideShowListFile.parent ?: "", mData["MLPictureURL"]?.toString())
                )

        companion object {
            private val TAG = SlideShowListParser::class.java.name
        }

        /**
         * Title and description are set before photos are read, so a bad photo entry still leaves
         * them and any earlier images in place.
         */
        init {
            try {
                Log.d(TAG, "loading images file ${slideShowListFile.toString()}")
                // A missing file is thrown only to reach the catch, which logs it and leaves every
                // field empty.
                if (!slideShowListFile.exists()) throw FileNotFoundException("$slideShowListFile does not exists")
                @Suppress("UNCHECKED_CAST")
                val data = Plist.load(slideShowListFile.path) as Map<String, Any?>
                @Suppress("SpellCheckingInspection") title = data["MLSlideshowTitle"]?.toString()
                @Suppress("SpellCheckingInspection") description = data["MLSlideshowDescription"]?.toString()
                @Suppress("SpellCheckingInspection") if (data.containsKey("photos")) {
                    @Suppress("SpellCheckingInspection", "UNCHECKED_CAST")
                    (data["photos"] as ArrayList<Map<String, Any>>).forEach { boxData ->
                        @Suppress("SpellCheckingInspection")
                        if (boxData["MLPictureURL"] != null) images.add(parseImage(boxData))
                    }
                }
            } catch (throwable: Throwable) {
                Log.e(TAG, throwable.toString(), throwable)
            }
        }
    }
}

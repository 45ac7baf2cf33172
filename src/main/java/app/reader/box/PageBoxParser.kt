/*
 * Loads a plist page description in the constructor, records the page size, and turns each entry
 * of its box list into a Box whose position and size are fractions of that page size. parseBox
 * builds an optional IconBox and a ColumnBox, sets the box type from the entry's type string, and
 * hands each box to the listener with that type's payload. The listener's return value replaces
 * the box, and a null return drops it. parseBox divides by the page size, so the init block sets
 * the size first.
 */
package app.reader.box

import android.util.Log
import app.content2.ContentEntry
import xmlwise.Plist
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.IconBox
import java.io.File

class PageBoxParser(product: ContentEntry, boxFileName: String, val listener: (Box, Any?) -> Box?) {

    val boxes: ArrayList<Box> = ArrayList<Box>()

    /**
     * Page size in the plist's own units. Both stay 0 when no file is loaded or the size keys
     * cannot be parsed.
     */
    var pageWidth: Float = 0f

    var pageHeight: Float = 0f

    init {
        val boxFilePath = if (boxFileName.isNotEmpty()) File(product.uri.path, boxFileName).absolutePath else null
        if (boxFilePath != null) {
            try {
                Log.d("a", "loading box file $boxFilePath")
                val map: Map<String, Any?> = Plist.load(boxFilePath)
                // toString then toFloat accepts a number of any boxed type, so 768 becomes 768.0.
                // A missing key yields the text null, which throws and ends parsing with no boxes.
                pageWidth = map["MLPageWidth"].toString().toFloat()
                pageHeight = map["MLPageHeight"].toString().toFloat()
                if (map.containsKey("MLPageBoxes")) {
                    val boxObjects: ArrayList<Map<String, Any?>> = map["MLPageBoxes"] as ArrayList<Map<String, Any?>>
                    // Any exception inside this loop jumps to the catch, so boxes parsed before it
                    // stay in the list and later ones are lost.
                    for (boxObject in boxObjects) {
                        if (boxObject["MLBoxType"] != null) {
                            val box: Box? = parseBox(boxObject)
                            if (box != null) {
                                boxes.add(box)
                            }
                        }
                    }
                }
            } catch (throwable: Throwable) {
                Log.e("a", throwable.toString(), throwable)
            }
        }
    }

    fun parseBox(boxObject: Map<String, Any?>): Box? {
        // A missing rect gives a zero-size box at the origin. A rect that lacks one of its four
        // keys throws instead.
        val boxRect = boxObject["MLBoxRect"] as Map<String, Any?>?

        val boxLeft = if (boxRect != null) boxRect["MLBoxLeft"].toString().toFloat() else 0f
        val boxTop = if (boxRect != null) boxRect["MLBoxTop"].toString().toFloat() else 0f
        val boxWidth =
            if (boxRect != null) boxRect["MLBoxWidth"].toString().toFloat() else 0f
        val boxheight =
            if (boxRect != null) boxRect["MLBoxHeight"].toString().toFloat() else 0f
        // Example: a left of 384 on a page width of 768 gives 0.5. Float division never throws, so
        // a zero page size yields infinite or NaN fractions.
        val boxleftScaled = boxLeft / pageWidth
        val boxtopScaled = boxTop / pageHeight
        val boxwidthScaled = boxWidth / pageWidth
        val boxheightScaled = boxheight / pageHeight
        var iconbox: IconBox? = null
        val hIcon = boxObject["MLIconHidden"] as Boolean?
        val isHiddenIcon = hIcon != null && hIcon == false
        if (isHiddenIcon) {
            val iconWidthF = boxObject["MLIconWidth"] as Double?
            val iconHeightF = boxObject["MLIconHeight"] as Double?
            if (iconWidthF != null && iconHeightF != null) {
                val iconWidth = iconWidthF.toFloat()
                val iconHeight = iconHeightF.toFloat()
                val iconOffsetMap = boxObject["MLIconOffset"] as Map<String, Any?>?
                val iconOffsetLeftF =
                    if (iconOffsetMap != null) iconOffsetMap["MLIconOffsetLeft"] as Double? else null
                val iconOffsetLeft = iconOffsetLeftF?.toFloat() ?: 0f
                val iconOffsetTopF =
                    if (iconOffsetMap != null) iconOffsetMap["MLIconOffsetTop"] as Double? else null
                val iconOffsetTop = iconOffsetTopF?.toFloat() ?: 0f
                iconbox = IconBox(
                    iconOffsetLeft / pageWidth,
                    iconOffsetTop / pageHeight,
                    iconWidth / pageWidth,
                    iconHeight / pageHeight
                )

                // The listener receives the icon with its external image name and may return a
                // replacement or null. A null result leaves the box without an icon.
                iconbox = listener(iconbox, boxObject["MLIconExternalImage"] as String?) as IconBox?
            }
        }
        // normal box content
        var box = ColumnBox(
            boxleftScaled,
            boxtopScaled,
            boxwidthScaled,
            boxheightScaled,
            icon = iconbox
        )
        when (boxObject["MLBoxType"] as String?) {
            "video-youtube" -> {
                box.type = BoxType.LINK
                return listener(box, boxObject["MLBoxContentURL"] as String?) as Box?
            }
            "video-dailymotion" -> {
                box.type = BoxType.LINK
                return listener(box, boxObject["MLBoxContentURL"] as String?) as Box?
            }
            "video" -> {
                box.type = BoxType.VIDEO
                return listener(box, boxObject["MLBoxContentURL"] as String?) as Box?
            }
            "audio" -> {
                box.type = BoxType.AUDIO
                return listener(box, boxObject["MLBoxContentURL"] as String?) as Box?
            }
            "link" -> {
                // URLs with the leafmode prefix become internal links that carry only the text
                // after the last slash. Mailto URLs are matched case-insensitively. Everything
                // else, including a null URL, becomes a plain link.
                val url = boxObject["MLBoxContentURL"] as String?
                if (url != null && url.startsWith( "evdarix://reader/leafmode/")) {
                    box.type = BoxType.INTERNAL_LINK
                    return listener(
                        box,
                        url.substring(url.lastIndexOf("/") + 1, url.length)
                    ) as Box?
                } else if (url != null && url.startsWith("mailto", ignoreCase = true)) {
                    box.type = BoxType.MAIL_LINK
                    return listener(box, url) as Box?
                }
                box.type = BoxType.LINK
                return listener(box, url) as Box?
            }
            "article" -> {
                box.type = BoxType.ARTICLE
                // Unlike the other types, the raw value is passed without a String cast.
                return listener(box,boxObject["MLBoxContentURL"] ) as Box?
            }
            "slideshow" -> {
                box.type = BoxType.SLIDESHOW
                return listener(box, boxObject["MLBoxContentURL"] as String?) as Box?
            }
            "html5" -> {
                box.type = BoxType.HTML
                return listener(box,Pair(boxObject["MLBoxHtml5Zip"] as String?, boxObject["MLHtml5Root"]as String?)) as Box?
            }
        }
        // Unknown or missing types end here. The box gets type OTHER, carries no icon and never
        // goes to the listener.
        return ColumnBox(boxleftScaled, boxtopScaled, boxwidthScaled, boxheightScaled, BoxType.OTHER)
    }
}

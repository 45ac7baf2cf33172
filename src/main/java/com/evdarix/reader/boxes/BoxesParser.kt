/*
 * Reads a page's box plist from the product folder, turns each entry that has a box type into a
 * Box, and exposes the result through boxes. Coordinates are divided by the page size, so boxes
 * hold fractions of the page. The constructor does all the work and reads pageWidth and pageHeight
 * before any box, because parseBox and parseIcon divide by them. Each typed box is handed, with
 * its raw payload, to the migrateBox function, which may return a different box or null.
 */
package com.evdarix.reader.boxes

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.reader.boxes.xmlwise.Plist
import java.io.File
import kotlin.reflect.KFunction

/**
 * migrateBox is called as a (Box, Any?) -> Box? function. Its payload is a String, a Pair of
 * Strings or null, depending on the box type.
 */
class BoxesParser(product: Product, pageBoxPath: String, migrateBox: KFunction<Box>) {
    private val boxFactory = migrateBox

    private val boxList = arrayListOf<Box>()

    val boxes: List<Box>
        get() = boxList

    private var pageWidth = 0f

    private var pageHeight = 0f

    /**
     * An empty pageBoxPath means there is no box file, so boxes stays empty and both page sizes
     * stay 0.
     */
    init {
        @Suppress("SpellCheckingInspection")
        val boxFilePath = if (pageBoxPath.isNotEmpty()) File(product.uri.path, pageBoxPath).absolutePath else null
        boxFilePath?.let {
            try {
                Log.d(TAG, "loading box file $it")
                @Suppress("UNCHECKED_CAST")
                val data = Plist.load(it) as Map<String, Any?>
                @Suppress("SpellCheckingInspection")
                pageWidth = data["MLPageWidth"].toString().toFloat()

                @Suppress("SpellCheckingInspection")
                pageHeight = data["MLPageHeight"].toString().toFloat()

                @Suppress("SpellCheckingInspection")
                if (data.containsKey("MLPageBoxes")) {
                    @Suppress("SpellCheckingInspection", "UNCHECKED_CAST")
                    (data["MLPageBoxes"] as ArrayList<Map<String, Any>>).forEach { boxData ->
                        @Suppress("SpellCheckingInspection")
                        if (boxData["MLBoxType"] != null) {
                            // Entries without MLBoxType are skipped. parseBox can still return
                            // null, and such results are not added.
                            parseBox(boxData)?.let { box -> boxList.add(box) }
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure, such as an unreadable file or a bad cast, is only logged; boxes
                // added before the failure stay in the list.
                Log.e(TAG, throwable.toString(), throwable)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseBox(mData: Map<String, Any>): Box? {
        @Suppress("SpellCheckingInspection")
        val rect = mData["MLBoxRect"] as Map<String, Any>?
        val left: Float
        val top: Float
        val width: Float
        val height: Float
        // Without MLBoxRect the box sits at the origin with zero size.
        if (rect != null) {
            @Suppress("SpellCheckingInspection")
            left = rect["MLBoxLeft"].toString().toFloat()
            @Suppress("SpellCheckingInspection")
            top = rect["MLBoxTop"].toString().toFloat()
            @Suppress("SpellCheckingInspection")
            width = rect["MLBoxWidth"].toString().toFloat()
            @Suppress("SpellCheckingInspection")
            height = rect["MLBoxHeight"].toString().toFloat()
        } else {
            left = 0f
            top = 0f
            width = 0f
            height = 0f
        }
        // Positions become page fractions: with pageWidth 800, a left of 200 and a width of 400
        // give x 0.25 and width 0.5. The icon is parsed here and kept by every typed branch below.
        val box = ColumnBox(
            left / pageWidth,
            top / pageHeight,
            width / pageWidth,
            height / pageHeight,
                icon = parseIcon(mData)
        )
        // The type string picks the BoxType and the payload. YouTube and Dailymotion videos are
        // treated as plain links, and an unknown type gives a fresh OTHER box with no icon that
        // never reaches the factory.
        @Suppress("SpellCheckingInspection")
        return when (mData["MLBoxType"] as String?) {
            "html5" -> {
                box.type = BoxType.HTML
                @Suppress("SpellCheckingInspection")
                (boxFactory as (Box, Any?) -> Box?)(box, Pair(mData["MLBoxHtml5Zip"] as String?, mData["MLHtml5Root"] as String?))
            }
            "article" -> {
                box.type = BoxType.ARTICLE
                @Suppress("SpellCheckingInspection")
                (boxFactory as (Box, Any?) -> Box?)(box, mData["MLBoxContentURL"])
            }
            "link" -> {
                @Suppress("SpellCheckingInspection")
                val uri = mData["MLBoxContentURL"] as String?
                if (uri != null && uri.contains("evdarix://reader/leafmode/")) {
                    box.type = BoxType.INTERNAL_LINK
                    (boxFactory as (Box, Any?) -> Box?)(box, uri.substringAfterLast("/"))
                } else if (uri != null && uri.startsWith("mailto", ignoreCase = true)) {
                    box.type = BoxType.MAIL_LINK
                    (boxFactory as (Box, Any?) -> Box?)(box, uri)
                } else {
                    box.type = BoxType.LINK
                    (boxFactory as (Box, Any?) -> Box?)(box, uri)
                }
            }
            "audio" -> {
                @Suppress("SpellCheckingInspection")
                val uri = mData["MLBoxContentURL"] as String?
                box.type = BoxType.AUDIO
                (boxFactory as (Box, Any?) -> Box?)(box, uri)
            }
            "video" -> {
                @Suppress("SpellCheckingInspection")
                val uri = mData["MLBoxContentURL"] as String?
                box.type = BoxType.VIDEO
                (boxFactory as (Box, Any?) -> Box?)(box, uri)
            }
            "video-youtube" -> {
                box.type = BoxType.LINK
                @Suppress("SpellCheckingInspection")
                (boxFactory as (Box, Any?) -> Box?)(box, mData["MLBoxContentURL"] as String?)
            }
            "video-dailymotion" -> {
                box.type = BoxType.LINK
                @Suppress("SpellCheckingInspection")
                (boxFactory as (Box, Any?) -> Box?)(box, mData["MLBoxContentURL"] as String?)
            }
            "slideshow" -> {
                box.type = BoxType.SLIDESHOW
                @Suppress("SpellCheckingInspection")
                (boxFactory as (Box, Any?) -> Box?)(box, mData["MLBoxContentURL"] as String?)
            }
            else -> ColumnBox(box.x, box.y, box.width, box.height, type = BoxType.OTHER)
        }
    }

    /**
     * Needs both icon sizes as doubles and otherwise returns null. A missing offset places the
     * icon at the page origin, all values are scaled to page fractions like the boxes, and the
     * factory's result is cast to IconBox.
     */
    @VisibleForTesting
    @Suppress("SpellCheckingInspection", "UNCHECKED_CAST")
    fun parseIcon(mData: Map<String, Any>): IconBox? {
        // Only an icon explicitly marked as not hidden is parsed
        if (mData["MLIconHidden"] as Boolean? != false) return null
        @Suppress("SpellCheckingInspection")
        val width = (mData["MLIconWidth"] as Double?)?.toFloat() ?: return null
        @Suppress("SpellCheckingInspection")
        val height = (mData["MLIconHeight"] as Double?)?.toFloat() ?: return null
        @Suppress("SpellCheckingInspection")
        val offset = mData["MLIconOffset"] as Map<String, Any>?
        @Suppress("SpellCheckingInspection")
        return (boxFactory as (Box, Any?) -> Box?)(
            IconBox(
                ((offset?.get("MLIconOffsetLeft") as Double?)?.toFloat() ?: 0f) / pageWidth,
                ((offset?.get("MLIconOffsetTop") as Double?)?.toFloat() ?: 0f) / pageHeight,
                width / pageWidth,
                height / pageHeight
            ),
            mData["MLIconExternalImage"] as String?
        ) as IconBox?
    }

    companion object {
        private val TAG = BoxesParser::class.java.simpleName
    }
}

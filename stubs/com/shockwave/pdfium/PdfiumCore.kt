// Stand-in for the PDFium Android binding (com.shockwave.pdfium, a native PDF renderer that no
// registry serves), with only the members the app calls (pdf.PdfPageRenderer). It opens a PDF
// file, reads its page tree (the pages in order and each page's MediaBox size, from a file whose
// objects are written plainly) and renders a page as a plain white sheet at the position and size
// asked: the page's text and pictures are not drawn.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException

/** An open PDF file: each page's size in points, in page order. */
class PdfDocument internal constructor(val pageSizes: List<Pair<Float, Float>>) {
    internal val openPages = HashSet<Int>()
}

class PdfiumCore(context: Context) {

    /** Reads the document's page tree; throws IOException for a file that is no readable PDF. */
    fun newDocument(fd: ParcelFileDescriptor): PdfDocument {
        val text = String(FileInputStream(fd.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("Not a PDF file")
        val objects = OBJECT.findAll(text).associate { it.groupValues[1].toInt() to it.groupValues[2] }
        val catalog = objects.values.firstOrNull { TYPE_CATALOG.containsMatchIn(it) }
            ?: throw IOException("No document catalog")
        val root = PAGES_REF.find(catalog)?.groupValues?.get(1)?.toInt() ?: throw IOException("No page tree")
        val sizes = ArrayList<Pair<Float, Float>>()
        collectPages(objects, root, null, sizes, HashSet())
        return PdfDocument(sizes)
    }

    private fun collectPages(
        objects: Map<Int, String>,
        number: Int,
        inheritedBox: Pair<Float, Float>?,
        sizes: MutableList<Pair<Float, Float>>,
        seen: MutableSet<Int>
    ) {
        if (!seen.add(number)) return
        val dictionary = objects[number] ?: throw IOException("Missing object $number")
        val box = MEDIA_BOX.find(dictionary)?.groupValues?.let { values ->
            (values[3].toFloat() - values[1].toFloat()) to (values[4].toFloat() - values[2].toFloat())
        } ?: inheritedBox
        val kids = KIDS.find(dictionary)
        if (kids != null) {
            REFERENCE.findAll(kids.groupValues[1]).forEach {
                collectPages(objects, it.groupValues[1].toInt(), box, sizes, seen)
            }
        } else {
            sizes += box ?: throw IOException("Page $number has no MediaBox")
        }
    }

    /** Opens the page at [pageIndex] (zero-based); throws for a page the document doesn't hold. */
    fun openPage(document: PdfDocument, pageIndex: Int): Long {
        if (pageIndex !in document.pageSizes.indices) {
            throw IndexOutOfBoundsException("Page $pageIndex of ${document.pageSizes.size}")
        }
        document.openPages += pageIndex
        return pageIndex.toLong()
    }

    /**
     * Draws the open page [pageIndex] into [bitmap], scaled to [drawSizeX] x [drawSizeY] with its
     * corner at ([startX], [startY]): the part of the sheet that falls inside the bitmap turns white.
     */
    fun renderPageBitmap(
        document: PdfDocument,
        bitmap: Bitmap,
        pageIndex: Int,
        startX: Int,
        startY: Int,
        drawSizeX: Int,
        drawSizeY: Int
    ) {
        check(pageIndex in document.openPages) { "Page $pageIndex is not open" }
        val left = startX.coerceIn(0, bitmap.width)
        val top = startY.coerceIn(0, bitmap.height)
        val right = (startX + drawSizeX).coerceIn(left, bitmap.width)
        val bottom = (startY + drawSizeY).coerceIn(top, bitmap.height)
        if (right == left || bottom == top) return
        val sheet = IntArray((right - left) * (bottom - top)) { Color.WHITE }
        bitmap.setPixels(sheet, 0, right - left, left, top, right - left, bottom - top)
    }

    fun closeDocument(document: PdfDocument) {
        document.openPages.clear()
    }

    private companion object {
        val OBJECT = Regex("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", RegexOption.DOT_MATCHES_ALL)
        val TYPE_CATALOG = Regex("/Type\\s*/Catalog\\b")
        val PAGES_REF = Regex("/Pages\\s+(\\d+)\\s+\\d+\\s+R")
        val KIDS = Regex("/Kids\\s*\\[([^\\]]*)\\]")
        val REFERENCE = Regex("(\\d+)\\s+\\d+\\s+R")
        val NUMBER = "(-?[\\d.]+)"
        val MEDIA_BOX = Regex("/MediaBox\\s*\\[\\s*$NUMBER\\s+$NUMBER\\s+$NUMBER\\s+$NUMBER\\s*\\]")
    }
}

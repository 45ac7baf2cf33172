/*
 * Turns an XML page description into header fields and an ordered page list through SAX callbacks.
 * startElement and endElement keep per-name counts of open elements, which the other callbacks
 * read to find where they are in the tree. Text inside document fills the header fields, while
 * page elements under data become Page objects that later thumbnail, hdpage and ldpage elements
 * fill in. endDocument reverses the pages if a reverse navigation element was seen.
 */
package com.evdarix.reader

import com.evdarix.onereader.data.product.PageDirection
import java.util.Hashtable
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class XmlPdfMaterialParser : DefaultHandler() {
    var title: String? = null
    var issueYear: Int? = null
    var issueMonth: Int? = null
    var issueDay: Int? = null
    var isPreview: Boolean? = null
    var pageNumberAd: Int? = null
    var navigationDirection: PageDirection? = null

    private var currentPage: Page? = null
    var mPages: ArrayList<Page> = arrayListOf()

    // Number of currently open elements per local name
    private val elementCounts = Hashtable<String, Int>()

    /**
     * Maps page id to the raw boxes attribute, in insertion order; pages without that attribute
     * get no entry.
     */
    val boxesPath: MutableMap<Int, String> = LinkedHashMap()

    /**
     * Returns zero for closed names, because endElement removes an entry instead of storing zero.
     */
    fun getOpenElementCount(element: String): Int {
        return if (elementCounts.containsKey(element)) elementCounts[element]!! else 0
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        val parentCount = getOpenElementCount("document")
        if (parentCount == 1) {
            val text = String(ch).substring(start, start + length)
            when {
                getOpenElementCount("title") == 1 -> {
                    // Appended, since SAX may split one text node into chunks; the numeric fields
                    // below keep only the last chunk.
                    title = (title ?: "") + text
                }
                getOpenElementCount("pagenumberad") == 1 -> {
                    pageNumberAd = text.toInt()
                }
                getOpenElementCount("issueyear") == 1 -> {
                    issueYear = text.toInt()
                }
                getOpenElementCount("issuemonth") == 1 -> {
                    // An unparseable month falls back to 0, while an unparseable day below falls
                    // back to 1.
                    issueMonth = try {
                        text.toInt()
                    } catch (e: NumberFormatException) {
                        0
                    }
                }
                getOpenElementCount("issueday") == 1 -> {
                    issueDay = try {
                        text.toInt()
                    } catch (e: NumberFormatException) {
                        1
                    }
                }
                getOpenElementCount("key src") == 1 -> {
                }
                getOpenElementCount("ispreview") == 1 -> {
                    // Only the integer 1 marks a preview; 0 or 2, for example, gives false.
                    isPreview = text.toInt() == 1
                }
            }
        }
    }

    override fun endDocument() {
        // Runs once all pages are collected, so the last page in the XML becomes the first.
        if (navigationDirection == PageDirection.RIGHT_TO_LEFT)
            mPages.reverse()
    }

    override fun endElement(namespaceURI: String?, localName: String, qName: String?) {
        if (elementCounts.containsKey(localName)) {
            val count = elementCounts[localName]!!
            // A count of one removes the name; an end tag for an untracked name changes nothing.
            if (count <= 1)
                elementCounts.remove(localName)
            else
                elementCounts.put(localName, count - 1)
        }
    }

    override fun startElement(namespaceURI: String?, localName: String, qName: String?, atts: Attributes) {
        elementCounts.put(localName, if (elementCounts.containsKey(localName)) elementCounts[localName]!! + 1 else 1)
        val parentCount = getOpenElementCount("data")
        // Pages are read only directly under one open data element.
        if (parentCount == 1) {
            if (localName == "page") {
                // id, width and height must be present integers, otherwise an exception ends the
                // parse.
                val pageId = atts.getValue("", "id").toInt()
                val width = atts.getValue("", "width").toInt()
                val height = atts.getValue("", "height").toInt()
                currentPage = Page(pageId, width, height)

                atts.getValue("boxes")?.let {
                    boxesPath.put(pageId, it)
                }

                mPages.add(currentPage!!)
            } else {
                // Children count only while exactly one page is open, so elements after a page
                // closes are ignored.
                if (currentPage != null && getOpenElementCount("page") == 1) {
                    when (localName) {
                        "thumbnail" -> currentPage!!.thumbnailSrc = atts.getValue("", "src")

                        "hdpage" -> {
                            val src = atts.getValue("", "src")
                                ?: throw NullPointerException("hd Src Page not valid")
                            // For src "p.pdf#3" the image is "p.pdf" and the page is 3; without
                            // '#' or with a non-numeric suffix the page is 1.
                            val imageSrc = if (src.contains("#")) {
                                src.substring(0, src.indexOf("#"))
                            } else src

                            val imagePageNumber = try {
                                val position = src.indexOf("#")
                                val page = if (position >= 0) src.substring(position + 1, src.length).toInt() else null

                                page ?: 1
                            } catch (e: NumberFormatException) {
                                1
                            }

                            val encrypted = atts.getValue("", "encrypted")
                            // Only "1" or "true" mark encryption; an absent attribute means
                            // unencrypted.
                            val isEncrypted = encrypted == "1" || encrypted == "true"

                            currentPage!!.hdPage = HdPage(
                                imageSrc,
                                imagePageNumber,
                                isEncrypted
                            )
                        }

                        "ldpage" -> {
                            currentPage!!.ldPageSrc = atts.getValue("", "src")
                        }
                    }
                }
            }
        } else if (getOpenElementCount("document") == 1 && localName == "navigation") {
            val direction = atts.getValue("", "direction")
            // Any other direction value leaves navigationDirection as it was.
            if (direction != null && direction == "reverse")
                navigationDirection = PageDirection.RIGHT_TO_LEFT
        }
    }
}

/*
 * A SAX handler that reads an issue's XML description into metadata fields and a list of Page
 * objects. startElement and endElement keep a count of open elements per name, and each decision
 * reads those counts to place the parser in the tree. Page elements are read inside an open data
 * element and their children inside an open page; title, date and navigation values are read
 * inside an open document. currentPage points at the newest page so that its child elements can
 * fill in its sources, and endDocument reverses the pages for right-to-left issues.
 */
package app.issue.parse

import com.evdarix.onereader.data.product.PageDirection

import java.util.ArrayList
import java.util.Hashtable
import java.util.LinkedHashMap

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class IssueXmlHandler : DefaultHandler() {

    var title: String? = null
    var issueYear: Int? = null
    var issueMonth: Int? = null
    var issueDay: Int? = null
    var pageNumberAd: Int? = null
    var direction: PageDirection? = null

    /**
     * The newest page started; it stays set after its element closes.
     */
    var currentPage: Page? = null

    val pages = ArrayList<Page>()
    /**
     * How many elements of each name are open at this moment; a name is removed once its count
     * falls to zero.
     */
    val elementCounts = Hashtable<String, Int>()
    /**
     * Raw boxes attribute for each page id, kept in insertion order.
     */
    val pageBoxes = LinkedHashMap<Int, String>()

    /**
     * Returns 0 for any name not open now.
     */
    fun countOf(name: String): Int =
        if (elementCounts.containsKey(name)) elementCounts[name]!!
        else 0

    /**
     * Runs after every element, so a navigation element anywhere in the document still decides the
     * order.
     */
    override fun endDocument() {
        // Reverse page order for right-to-left reading direction.
        if (direction == PageDirection.RIGHT_TO_LEFT) {
            pages.reverse()
        }
    }

    override fun startElement(
        uri: String?,
        localName: String,
        qName: String?,
        atts: Attributes,
    ) {
        // The element being opened is counted before the checks below, so on a data element
        // countOf("data") is already 1.
        val count = if (elementCounts.containsKey(localName)) {
            elementCounts[localName]!! + 1
        } else {
            1
        }
        elementCounts[localName] = count

        // Only a single open data level counts; data nested inside data gives 2 and its contents
        // are ignored.
        if (countOf("data") == 1) {
            if (localName == "page") {
                // A missing or non-numeric id, width or height throws and stops the parse.
                val pageNum = atts.getValue("", "id").toInt()
                val pgWidth = atts.getValue("", "width").toInt()
                val pgHeight = atts.getValue("", "height").toInt()
                currentPage = Page(pageNum, pgWidth, pgHeight)
                // Unlike the others, boxes is looked up by qualified name; when present it is
                // stored under the page id.
                atts.getValue("boxes")?.let { boxes ->
                    pageBoxes[pageNum] = boxes
                }
                pages.add(currentPage!!)
            } else if (currentPage != null && countOf("page") == 1) {
                // Children are read only while exactly one page is open and a page exists.
                when (localName) {
                    "ldpage" -> {
                        currentPage!!.ldPageSrc = atts.getValue("", "src")
                    }

                    "hdpage" -> {
                        val value = atts.getValue("", "src")
                        val page = currentPage!!
                        if (value == null) {
                            throw NullPointerException("hd Src Page not valid")
                        }
                        // The source may carry a page index after '#'.
                        val src = if (value.contains("#")) {
                            value.substring(0, value.indexOf("#"))
                        } else {
                            value
                        }
                        // The index is the part after '#', or 1 when there is no '#' or it is not
                        // a number: "p3.jpg#2" gives src "p3.jpg" and index 2, "p3.jpg#x" gives
                        // index 1.
                        val index = try {
                            val hashIndex = value.indexOf("#")
                            val parsed = if (hashIndex >= 0) {
                                value.substring(hashIndex + 1, value.length).toInt()
                            } else {
                                null
                            }
                            parsed ?: 1
                        } catch (e: NumberFormatException) {
                            1
                        }
                        // Only "1" or "true" mark the page as encrypted; any other or missing
                        // value gives false.
                        val encrypted = atts.getValue("", "encrypted") != null &&
                            (atts.getValue("", "encrypted") == "1" || atts.getValue("", "encrypted") == "true")
                        page.hdPage = HdPage(src, index, encrypted)
                    }

                    "thumbnail" -> currentPage!!.thumbnailSrc = atts.getValue("", "src")
                }
            }
        } else if (countOf("document") == 1) {
            // A direction of "reverse" marks the issue right-to-left; any other value leaves
            // direction unchanged.
            if (localName == "navigation") {
                val directionAttr = atts.getValue("", "direction")
                if (directionAttr != null && directionAttr == "reverse") {
                    direction = PageDirection.RIGHT_TO_LEFT
                }
            }
        }
    }

    /**
     * Undoes startElement's count; at zero the name is removed so countOf returns 0 again, and end
     * tags for names not counted are ignored.
     */
    override fun endElement(uri: String?, localName: String, qName: String?) {
        if (elementCounts.containsKey(localName)) {
            val previous = elementCounts[localName]!!
            if (previous <= 1) {
                elementCounts.remove(localName)
            } else {
                elementCounts[localName] = previous - 1
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (countOf("document") == 1) {
            // SAX may pass a larger buffer, so only the range from start to start + length belongs
            // to this chunk.
            val stringValue = String(ch).substring(start, start + length)
            // The first branch whose element is open wins, in the order listed.
            when {
                // The title joins every chunk it receives.
                countOf("title") == 1 -> title = (title ?: "") + stringValue
                // pagenumberad and issueyear use plain toInt, so non-numeric text throws, while
                // month falls back to 0 and day to 1.
                countOf("pagenumberad") == 1 -> pageNumberAd = stringValue.toInt()
                countOf("issueyear") == 1 -> issueYear = stringValue.toInt()
                countOf("issuemonth") == 1
                -> issueMonth = try {
                    stringValue.toInt()
                } catch (e: NumberFormatException) {
                    0
                }

                countOf("issueday") == 1
                -> issueDay = try {
                    stringValue.toInt()
                } catch (e: NumberFormatException) {
                    1
                }

                countOf("key src") != 1 && countOf("ispreview") == 1
                -> {
                    stringValue.toInt()
                }
            }
        }
    }

}

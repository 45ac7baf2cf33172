package app.xml

import app.content.escapeHtml
import com.evdarix.reader.boxes.xmlwise.XmlParseException
import org.w3c.dom.Element
import java.util.LinkedList

/**
 * Represents an element of an XML document.
 * <pre>
 * For example, the following XML document has a root element <plist>. This root element has a dict element as a child, which in turn as a key element child and several key elements to describe the dict.
 * &lt;plist&gt;
 *   &lt;dict&gt;
 *     &lt;key&gt;Name&lt;/key&gt;
 *     &lt;string&gt;Sample Name&lt;/string&gt;
 *     &lt;key&gt;FileSize&lt;/key&gt;
 *     &lt;integer&gt;12345&lt;/integer&gt;
 *   &lt;/dict&gt;
 * &lt;/plist&gt;
 * </pre>
 */
public class XmlElement(e: Element) : LinkedList<XmlElement>() {
    public val attributes: XmlAttributes

    /**
     * Returns the element's tag name (e.g. "plist")
     *
     * @return `tagName`
     */
    public val tagName: String

    /**
     * Returns the element's text (or, more precisely, concatenated text nodes)
     *
     * @return `text`
     */
    public val text: String

    /**
     * Creates an XML element as a wrapper for a DOM element.
     * Iterates the attributes of the DOM element to copy them.
     * Iterates the child nodes. Adds the `text` of all text children ([org.w3c.dom.Node.TEXT_NODE]).
     * Recursively adds all [org.w3c.dom.Element] children to the list.
     */
    init {
        attributes = XmlAttributes(e.attributes.length)
        for (i in 0 until e.attributes.length) {
            attributes[e.attributes.item(i).nodeName] = e.attributes.item(i).nodeValue
        }
        val childNodes = e.childNodes
        tagName = e.nodeName
        val text = StringBuilder()
        for (i in 0 until childNodes.length) {
            val child = childNodes.item(i)
            // Only element children become list entries; comments and processing instructions are
            // skipped.
            if (child.nodeType == org.w3c.dom.Node.ELEMENT_NODE) {
                // Recursion depth equals the nesting depth of the document.
                add(XmlElement(child as Element))
            }
            // CDATA sections have their own node type, so their content is not added to text.
            if (child.nodeType == org.w3c.dom.Node.TEXT_NODE) {
                text.append(child.nodeValue)
            }
        }
        // Direct text children only, in document order, including whitespace between child
        // elements; e.g. <a>x<b/>y</a> gives "xy".
        this.text = text.toString()
    }

    /**
     * Returns the child element of type dict
     * @throws [XmlParseException] if there is not exactly one `dict` child element
     * @return the child element of type dict
     */
    val dict: XmlElement
        @Throws(XmlParseException::class)
        get() {
            val matches = LinkedList<XmlElement>()
            for (e in this) {
                if (e.tagName == "dict") {
                    matches.add(e)
                }
            }
            // Only direct children are searched; zero or several dict children both throw.
            if (matches.size != 1) {
                throw XmlParseException("Unexpected number of elements of type dict in element <dict>")
            }
            return matches.first
        }

    fun toXmlString(): String {
        val builder: StringBuilder = StringBuilder("<").append(tagName)
        if (attributes.size > 0) {
            builder.append(attributes.attributesToString())
        }
        // Self-closing only with no children and no text; whitespace-only text still produces an
        // open and close pair.
        if (isEmpty() && text.isEmpty()) {
            builder.append("/>")
        } else {
            builder.append('>')

            // All text is written before any children, so <a>x<b/>y</a> is written back as
            // <a>xy<b/></a>.
            builder.append(text.escapeHtml())

            for (child: XmlElement in this) {
                builder.append(child.toXmlString())
            }
            builder.append("</").append(tagName).append('>')
        }
        return builder.toString()
    }
}

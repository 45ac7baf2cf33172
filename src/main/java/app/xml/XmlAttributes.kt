package app.xml

import app.content.escapeHtml

public class XmlAttributes(size: Int) : HashMap<String?, String?>(size) {

    /**
     * Returns all attributes as string, separated by spaces and prefixed with an empty space
     * @return All attributes as string, separated by spaces and prefixed with an empty space
     */
    fun attributesToString(): String {
        val result: StringBuilder = StringBuilder(size * 10)
        for (entry in entries) {
            // Values are single-quoted and escaped; a null value throws, and attribute order
            // follows the HashMap.
            result.append(' ').append(entry.key).append("='").append(entry.value!!.escapeHtml()).append("'")
        }
        return result.toString()
    }

}

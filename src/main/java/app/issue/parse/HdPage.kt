/*
 * Holds a high-definition page's source, number and encryption flag.
 */
package app.issue.parse

data class HdPage(
    val src: String,
    val pageNumber: Int,
    val isEncrypted : Boolean
)

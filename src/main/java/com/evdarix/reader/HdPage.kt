/*
 * Holds an HD page source, its page number and encryption flag.
 */
package com.evdarix.reader

data class HdPage(val src: String, val pageNumber: Int, val isEncrypted: Boolean)

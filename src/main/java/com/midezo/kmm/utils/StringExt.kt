package com.midezo.kmm.utils

/**
 * Blank strings such as "  " become null; anything else passes through.
 */
fun String?.nullIfBlank() = if (this?.isBlank() == true) null else this

package com.midezo.kmm.utils

/**
 * Blank strings such as "  " become null; anything else passes through.
 */
fun String?.nullIfBlank() = if (this?.isBlank() == true) null else this

/**
 * Empty strings become null; blank ones such as "  " pass through.
 */
fun String?.nullIfEmpty() = if (this?.isEmpty() == true) null else this

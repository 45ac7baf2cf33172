/*
 * Error whose message is the given text followed by the offending data's string form in
 * parentheses.
 */
package com.midezo.kmm.exception

class DataIntegrityException(data: Any, message: String): Throwable("$message ($data)")

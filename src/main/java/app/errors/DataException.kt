/*
 * Error carrying a message followed by the offending data in parentheses.
 */
package app.errors

class DataException(data: Any, message: String) : Throwable("$message ($data)")

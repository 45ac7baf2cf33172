/*
 * Exposes a request's retry count, base URL and user agent as read-only values.
 */
package app.compat

interface RequestInfo {
  val retryCount: Int
  val baseUrl: String
  val userAgent: String
}

/*
 * Closed set of HTTP verbs; toString gives the exact string that HttpClient passes to
 * Request.Builder.method.
 */
package app.network4

internal sealed class HttpMethod {
    object Get : HttpMethod()
    object Post : HttpMethod()
    object Patch : HttpMethod()
    object Delete : HttpMethod()

    final override fun toString(): String {
        return when (this) {
            Get -> "GET"
            Post -> "POST"
            Patch -> "PATCH"
            Delete -> "DELETE"
        }
    }
}

/*
 * An expression whose value evaluate assigns to result and returns to the caller.
 */
package app.jsengine

data class JsQuery(override val stringJS: String) : JsRequest()

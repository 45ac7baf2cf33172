/*
 * A statement run inside evaluate's try wrapper; result stays undefined unless the statement
 * assigns it.
 */
package app.jsengine

data class JsCommand(override val stringJS: String) : JsRequest()

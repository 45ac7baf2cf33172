/*
 * A script evaluated as is, without logging or the try wrapper.
 */
package app.jsengine

data class JsScript(override val stringJS: String) : JsRequest()

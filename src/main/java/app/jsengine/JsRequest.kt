package app.jsengine

/** A script for a [JsEngine]: a [JsScript], a [JsCommand] or a [JsQuery]. */
sealed class JsRequest {
    abstract val stringJS: String
}

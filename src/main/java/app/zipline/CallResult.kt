package app.zipline

/**
 * The result of a call, with the service names it refers to.
 */
class CallResult(
    val result: Any?,
    encodedResult: String,
    serviceNames: List<String>
) {
    /**
     * Copied with toList, so later changes to the passed list do not show here.
     */
    val serviceNames = serviceNames.toList()
}

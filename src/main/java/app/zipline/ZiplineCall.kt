/*
 * Bundles one service call: the target service, function, arguments, the encoded call, and the
 * names of the services it refers to.
 */
package app.zipline

import java.util.ArrayList

/**
 * A call of [function] on [service] with [args].
 */
class ZiplineCall(
    serviceName: String,
    val service: ZiplineService,
    val function: ZiplineFunction<*>,
    val args: List<Any?>,
    val encodedCall: String,
    serviceNames: ArrayList<String>,
) {
    /**
     * toList makes a new list, so later changes to the passed ArrayList do not show here.
     */
    val serviceNames = serviceNames.toList()

    override fun toString() = "Call(" +
        "receiver=$service, " +
        "function=${function.name}, " +
        "args=$args)"
}

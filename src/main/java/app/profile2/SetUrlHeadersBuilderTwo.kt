package app.profile2

import oc.E_2
import oc.H_2
import oc.J_2

/**
 * Points the URL at [path] and adds every non-null entry of [params] to the request.
 */
internal class SetUrlHeadersBuilderTwo(
    private val path: String,
    private val params: Map<*, *>,
    private val headers: kc.d_2
) : Function2<E_2, E_2, Unit> {
    override fun invoke(url: E_2, it: E_2) {
        url.e(H_2.d)
        url.d(J_2.a(path).b)
        Ad.a_2.f(url, Ad.a_2.d(J_2.a(path)))
        for (entry in params.entries.iterator()) {
            // Null values are skipped; a non-String value or key throws ClassCastException instead
            // of being skipped.
            val value = entry.value as String?
            if (value != null)
                Ac.h_2.o(headers, entry.key as String, value)
        }
    }
}

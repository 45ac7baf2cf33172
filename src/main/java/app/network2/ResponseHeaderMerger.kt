package app.network2

import Wc.C_2
import Wc.q
import Z3.b_2
import Z3.o_2
import Z3.r_2
import java.util.Locale

/**
 * Merges the headers of a 304 Not Modified network response into the cached response headers.
 *
 * Header names from the network response are lower-cased and replace cached entries with the
 * same key. The merged response keeps the network response's code, timestamps and extra data
 * and has no body.
 */
class ResponseHeaderMerger : b_2 {
    override fun a(response: r_2): b_2.a_2 {
        return b_2.a_2(response)
    }

    override fun b(
        cached: r_2?,
        network: r_2,
    ): b_2.b_3 {
        // Only a 304 with a cached response is merged. Any other status, or no cached copy,
        // returns the network response unchanged.
        return if (network.a == 304 && cached != null) {
            val map = mutableMapOf<String, List<String>>()

            cached.d.a.forEach { (key, values) ->
                map[key] = q.j0(values) as List<String>
            }

            // Network headers are written after cached ones, so they win on the same lower-cased
            // key. Cached keys are copied as stored.
            network.d.a.forEach { (key, values) ->
                map[key.lowercase(Locale.ROOT)] = q.j0(values)
            }

            val merged = r_2(
                network.a,
                network.b,
                network.c,
                o_2(C_2.v(map)),
                null,
                network.f,
            )
            b_2.b_3(merged)
        } else {
            b_2.b_3(network)
        }
    }
}

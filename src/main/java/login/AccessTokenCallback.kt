/*
 * Forwards a response's error to callback.b, or else caches its required d payload in v_2.a under
 * accessToken and passes it to callback.a.
 */
package login

import W4.p_2
import W4.u_2
import login.C_2
import login.v_2

class AccessTokenCallback(
    val accessToken: String,
    val callback: C_2.a_2
) :
    p_2.b_2 {
    override fun b(response: u_2) {
        val error = response.c
        if (error != null) {
            callback.b(error.i)
        } else {
            val json = checkNotNull(response.d)
            v_2.a[accessToken] = json
            callback.a(json)
        }
    }
}

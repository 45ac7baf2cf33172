package auth.session

/**
 * Action that passes the given string to [Ac.h_2.c] together with the request builder.
 */
class ContextStringAction : (kc.d_2, String) -> Unit {

    override fun invoke(httpRequestBuilder: kc.d_2, contextString: String) {
        // Both arguments are forwarded unchanged, and the result is discarded.
        Ac.h_2.c(httpRequestBuilder, contextString)
    }

}

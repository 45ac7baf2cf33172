package auth.session

/**
 * Action that passes the given string to [Ac.h_2.c] together with the request builder.
 */
class ContextStringAction2 : (kc.d_2, String) -> Unit {

    override fun invoke(httpRequestBuilder: kc.d_2, contextString: String) {
        // This does the same as ContextStringAction, with the same forwarding.
        Ac.h_2.c(httpRequestBuilder, contextString)
    }

}

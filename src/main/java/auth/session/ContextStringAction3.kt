package auth.session

/**
 * Action that passes the given string to [Ac.h_2.c] together with the request builder.
 */
class ContextStringAction3 : (kc.d_2, String) -> Unit {


    override fun invoke(requestBuilder: kc.d_2, contextString: String) {
        // This forwards to the same call as ContextStringAction, without changes.
        Ac.h_2.c(requestBuilder, contextString)
    }

}

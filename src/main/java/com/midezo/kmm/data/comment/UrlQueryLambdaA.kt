package com.midezo.kmm.data.comment

import androidx.appcompat.widget.x0_2
import com.auth0.android.request.internal.h_2
import ok.o0_2
import ok.r0_2

/**
 * The second argument is never read; both calls act only on url.
 */
class UrlQueryLambdaA(private val comment: String) : (o0_2, o0_2) -> Unit {
    // Configures the request URL builder from the captured address.
    override fun invoke(url: o0_2, it: o0_2) {
        url.e(r0_2.d)
        x0_2.i(url, h_2.j(comment).b, comment, url)
    }
}

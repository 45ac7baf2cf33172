package linkproviders

import constantsproviders.sitePage

/* Initialisers of com.midezo.kmm.Constants for the site's links (see constantsproviders). */

class DebateUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("debats")
}

class TodayEditionCoverUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("kiosque/une-du-jour.jpg")
}

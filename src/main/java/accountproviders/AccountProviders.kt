package accountproviders

import constantsproviders.sitePage
import java.net.URI

/* Initialisers of com.midezo.kmm.Constants for the account's pages (see constantsproviders). */

class CancelSubscriptionUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("mon-compte/resiliation")
}

/** The data protection officer's address, at the site's host. */
class DpoEmailProvider(val kind: Int) : () -> String {
    override fun invoke() = "dpo@" + URI(sitePage("")).host
}

class NewspaperEditionIdProvider(val kind: Int) : () -> String {
    override fun invoke() = System.getProperty("midezo.kiosk.newspaper.edition") ?: ""
}

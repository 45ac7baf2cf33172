package gamesproviders

import constantsproviders.sitePage

/** Initialiser of com.midezo.kmm.Constants.URL_GAMES (see constantsproviders). */
class GamesUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("jeux")
}

package constantsproviders

import com.midezo.kmm.clone.services.ThirdPartyService
import com.midezo.kmm.clone.services.ThirdPartyService.Type
import gamesproviders.GamesUrlProvider

/*
 * The lazy initialisers behind com.midezo.kmm.Constants. The site's pages live under its web
 * address, a setting (system property `midezo.web.url`, by default the local stand-in server);
 * the kiosk's default edition ids are settings too (`midezo.kiosk.newspaper.edition`,
 * `midezo.kiosk.magazine.edition`, none by default). The number each takes is the initialiser's
 * case in the merged lambda class; each class here has one case.
 */

/** The address of [page] on the site. */
fun sitePage(page: String): String =
    (System.getProperty("midezo.web.url") ?: "http://127.0.0.1:8089").trimEnd('/') + "/" + page

class CrunchoUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("cruncho")
}

class ContestUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("jeux-concours")
}

class CguUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("cgu")
}

class CgvUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("cgv")
}

class LegalMentionsUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("mentions-legales")
}

class PrivacyUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("politique-de-confidentialite")
}

class ContactUrlProvider(val kind: Int) : () -> String {
    override fun invoke() = sitePage("contact")
}

class MagazineEditionIdProvider(val kind: Int) : () -> String {
    override fun invoke() = System.getProperty("midezo.kiosk.magazine.edition") ?: ""
}

/** Profile pictures are scaled down to this many pixels on their longest side before upload. */
class ProfileImageMaxSizeProvider(val kind: Int) : () -> Int {
    override fun invoke() = 1024
}

/** The partner services; games are for subscribers only. */
class ThirdPartyServicesProvider(val kind: Int) : () -> List<ThirdPartyService> {
    override fun invoke() = listOf(
        ThirdPartyService(Type.GAMES, GamesUrlProvider(1)(), true),
        ThirdPartyService(Type.CONTEST_GAMES, ContestUrlProvider(0)(), false),
        ThirdPartyService(Type.OBITUARY, sitePage("avis-de-deces"), false),
        ThirdPartyService(Type.GUIDE, CrunchoUrlProvider(0)(), false),
    )
}

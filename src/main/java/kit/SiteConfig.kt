package kit

/**
 * The hosts of one site: a content host per environment (with its optional X-AUTH-TOKEN and the
 * site's web address) and a user host per environment.
 */
class SiteConfig(
    val hosts: Map<AuthSession.Environment, Host>,
    private val userHosts: Map<AuthSession.Environment, String>,
) {
    fun userHost(): String = userHosts[AuthSession.currentEnvironment()]
        ?: throw IllegalStateException("No user host defined for " + AuthSession.currentEnvironment())

    class Host(val host: String, val authToken: String? = null, val webUrl: String = "")
}

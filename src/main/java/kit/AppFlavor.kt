package kit

/**
 * The sites the app is built for. Hosts come from settings, never from the code: the system
 * properties `midezo.content.host` and `midezo.user.host` ("host[:port]", default the local
 * stand-in server at 127.0.0.1:8089) and `midezo.content.token` (the X-AUTH-TOKEN, none by
 * default). The same values serve every environment.
 */
enum class AppFlavor(private val contentHostKey: String, private val userHostKey: String) {
    LA_PROVENCE("midezo.content.host", "midezo.user.host");

    val siteConfig: SiteConfig
        get() = SiteConfig(
            AuthSession.Environment.values().associateWith {
                SiteConfig.Host(setting(contentHostKey), System.getProperty("midezo.content.token"),
                    System.getProperty("midezo.web.url") ?: "http://$DEFAULT_HOST")
            },
            AuthSession.Environment.values().associateWith { setting(userHostKey) },
        )

    private fun setting(key: String): String = System.getProperty(key) ?: DEFAULT_HOST

    companion object {
        const val DEFAULT_HOST = "127.0.0.1:8089"
    }
}

package auth.session

import kit.AuthSession
import kit.SiteConfig

/**
 * The site's settings per environment and the environment in use, as MainApplication set them in
 * AuthSession.
 */
object Environments {
    fun configurations(): SiteConfig = AuthSession.currentSite()

    fun current(): AuthSession.Environment = AuthSession.currentEnvironment()
}

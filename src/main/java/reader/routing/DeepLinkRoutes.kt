/*
 * Regex patterns for deep link paths, plus the sealed set of destinations a link can resolve to.
 */
package reader.routing

/**
 * Deep link route patterns and the destinations they lead to.
 */
object DeepLinkRoutes {
  /**
   * Group 1 captures the numeric id, e.g. "/article/a/42/b" yields "42".
   */
  val ARTICLE_PATTERN: Regex = Regex("/article/[^/]+/(\\d+)/.*")
  /**
   * Matches only the empty path or a single "/".
   */
  val HOME_PATTERN: Regex = Regex("^/?$")
  val KIOSQUE_JOURNAL_PATTERN: Regex = Regex("/kiosques/journal/?")
  val KIOSQUE_PDF_PATTERN: Regex = Regex("/kiosques/pdf/([^/]+)/?.*")

  sealed class Destination {
    data class Article(val id: String) : Destination()

    data object Home : Destination()

    data object InAppBrowser : Destination()

    data class Kiosque(val id: String?) : Destination()

    data object NotSupported : Destination()
  }
}

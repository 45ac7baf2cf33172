package toolbar

import androidx.annotation.DrawableRes

/**
 * What the reader's toolbar shows: title, subtitle, a remote logo (defaultLogo, a URL) and the
 * bundled logos of the three display modes.
 */
class ToolbarState(
    val title: String? = null,
    val subtitle: String? = null,
    val defaultLogo: String? = null,
    @DrawableRes val logo: Int? = null,
    @DrawableRes val logoLight: Int? = null,
    @DrawableRes val logoDark: Int? = null
)

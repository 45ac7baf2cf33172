/*
 * Supplies theme-related helpers: a ThemeService-backed component for the resolver, elevation
 * configs by type, scaling and elevation offsets for ScalableBackground, and color resources as
 * hex for CSS.
 */
package app.ui3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.config.ConfigHolder
import app.elevation.ElevatedConfig
import app.elevation.FlatConfig
import app.elevation.ScalableBackground
import app.services.ThemeService
import app.services.ThemeServiceImpl
import app.task.ServiceDefinition
import app.task.ServiceResolver
import app.viewcompat.ViewCompatSupport
import java.util.Locale

object ViewStyleHelper : ServiceDefinition {
    override fun createComponent(resolver: ServiceResolver): Any =
        ThemeServiceImpl(resolver.getProvider(ThemeService::class.java))

    /**
     * Type 1 gives ElevatedConfig; 0 and any unknown value fall back to FlatConfig.
     */
    fun createFactory(type: Int): ConfigHolder = when (type) {
        0 -> FlatConfig()
        1 -> ElevatedConfig()
        else -> FlatConfig()
    }

    fun setBackgroundScale(view: ViewGroup, scale: Float) {
        view.background?.let {
            if (it is ScalableBackground) {
                it.setScale(scale)
            }
        }
    }

    fun applyBackgroundElevation(view: ViewGroup) {
        val bg = view.background
        if (bg is ScalableBackground) {
            updateElevation(view, bg)
        }
    }

    fun updateElevation(view: View, bg: ScalableBackground) {
        val shadows = bg.state.shadow
        if (shadows == null || !shadows.enabled) {
            return
        }
        var elevation = 0f
        var parent = view.parent
        // Elevation is summed over every View ancestor; with parents at 4 and 2, the offset
        // becomes 6.
        while (parent is View) {
            elevation += ViewCompatSupport.Impl.getElevation(parent as View)
            parent = parent.parent
        }
        // Refreshing only on change avoids redrawing when the summed elevation is unchanged.
        if (bg.state.offset != elevation) {
            bg.state.offset = elevation
            bg.refresh()
        }
    }

    fun colorToHex(context: Context, resourceId: Int): String {
        // Alpha is masked off, so 0x80FF8800 becomes #FF8800 with uppercase hex digits.
        val color = ContextCompat.getColor(context, resourceId) and 0xFFFFFF
        return String.format(Locale.ENGLISH, "#%06X", color)
    }
}

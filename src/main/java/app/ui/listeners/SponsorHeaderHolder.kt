/*
 * Binds a sponsor header whose background and text colors come from the sponsor data as hex
 * strings, with dark-mode variants. Null strings or ones that fail the pattern fall back to fixed
 * colors, and the logo loads through a runnable posted to its view.
 */
package app.ui.listeners

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.ui.binding2.SponsorHeaderBinding
import app.ui3.isDarkMode
import ui.universe.adapter.UniverseAdapter

class SponsorHeaderHolder(
    val context: Context,
    val binding: SponsorHeaderBinding
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        val asItem = item as? UniverseAdapter.UniverseItem.SponsorHeaderState ?: return
        with(binding) {
            val oneColor =
                ContextCompat.getColor(context, 2131100938)
            val twoColor =
                ContextCompat.getColor(context, 2131100592)
            // Accepts #RRGGBB or #AARRGGBB colors only.
            val urlPattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$".toPattern()
            // In dark mode the dark field is read; e.g. "#1A2B3C" parses, while "blue" or "#123"
            // fail the pattern and take the fallback color.
            val color1 =
                (if (context.isDarkMode())
                    asItem.value.darkBackgroundColor
                else asItem.value.backgroundColor)
                    ?.takeIf { urlPattern.matcher(it).matches() }
                    ?.let { Color.parseColor(it) }
                    ?: oneColor
            // Text color follows the same choice and fallback, and is used for both the sponsor
            // name and the label.
            val color2 = (if (context.isDarkMode())
                asItem.value.darkTextColor
            else asItem.value.textColor)
                ?.takeIf { urlPattern.matcher(it).matches() }
                ?.let { Color.parseColor(it) }
                ?: twoColor
            container.apply {
                // The background color is applied as a tint.
                setBackgroundTintList(ColorStateList.valueOf(color1))
            }
            sponsorLogo.post(DeferredTaskRunnable(0, binding, asItem))
            sponsorName.apply {
                setTextColor(color2)
                text = asItem.value.sponsor.name
            }
            label.apply {
                setTextColor(color2)
                text = asItem.value.label
            }
        }
    }
}

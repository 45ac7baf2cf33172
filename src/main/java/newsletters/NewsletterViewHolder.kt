/*
 * Binds a newsletter preference row: its subscription toggle, a rounded background coloured by
 * theme, its badge, its texts and its click handling. Only preference items carrying a newsletter
 * are bound. Toggle changes go to a PreferenceSwitchListener and row clicks to an
 * ActionClickListener, both built with this holder.
 */
package newsletters

import K.e_2
import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.callbacks.DeferredTaskRunnable
import app.listeners.ActionClickListener
import app.ui.binding2.NewsletterItemBinding
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import java.util.regex.Pattern
import newsletters.ui.NewslettersAdapter

class NewsletterViewHolder(
    val binding: NewsletterItemBinding,
    val onSwitchStateChanged: NewslettersActivity.PreferenceToggleHandler
) : BaseNewsletterViewHolder(binding.root) {
    override fun bind(item: NewslettersAdapter.NewsletterItem<*>): Unit = when {
        // Other item kinds, or a missing newsletter, leave the views untouched.
        item !is NewslettersAdapter.NewsletterItem.PreferenceNewsletterItem<*> -> return
        item.newsletter == null -> return
        else -> with(binding.root.context) {
            val newsletter = item.newsletter
            binding.toggle.apply {
                // Cleared first so that setting isChecked does not fire the listener from a
                // previously bound item; a null subscribed value shows as off.
                setOnCheckedChangeListener(null)
                isChecked = newsletter.subscribed ?: false
                setOnCheckedChangeListener(PreferenceSwitchListener(this@NewsletterViewHolder, newsletter, 0))
            }
            binding.title.apply {
                // Stops here when the title already shows the description, skipping everything
                // below.
                if (text == newsletter.description) return
            }
            // Colour strings must be #RRGGBB or #AARRGGBB: "#1A2B3C" is parsed, while "#FFF" or
            // null uses the fallback resource colour.
            binding.background.background = GradientDrawable().apply {
                val config = resources.getDimension(2131166478)
                // Use the dark colour in night mode, falling back to the default colour when the hex value is invalid.
                setColor((if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == 0x20 || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) applicationContext.getSystemService(UiModeManager::class.java).nightMode == UiModeManager.MODE_NIGHT_YES else e_2.b == 2) newsletter.darkColor else newsletter.lightColor)?.takeIf { Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$").matcher(it).matches() }?.let(Color::parseColor) ?: ContextCompat.getColor(this@with, 2131099845))
                // One x and one y radius per corner, all equal.
                cornerRadii = floatArrayOf(config, config, config, config, config, config, config, config)
            }
            binding.badge.apply {
                visibility = if (newsletter.badge != null) View.VISIBLE else View.GONE
                // Posted so it runs after the current bind pass.
                post(DeferredTaskRunnable(7, this, newsletter))
            }
            binding.title.text = newsletter.title
            binding.description.text = newsletter.description
            binding.root.setOnClickListener(ActionClickListener(this@NewsletterViewHolder, 4))
        }
    }
}

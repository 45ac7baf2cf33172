/*
 * Fills and themes the toolbar views. bindToolbar sets the texts and picks the logo source: a
 * remote defaultLogo loaded through Glide, a drawable resource chosen by display mode, or the text
 * title when neither exists. applyDisplayMode then colours the status bar, background, texts and
 * button icons for one mode and replaces the logo drawable, so it has to run after bindToolbar to
 * win. setSummaryVisible shows the summary button only when both of its flags allow it.
 */
package app.ui.widget

import toolbar.ToolbarState
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.invisible
import com.evdarix.onereader.utils.show

fun OrToolbarBinding.bindToolbar(model: ToolbarState, displayMode: DisplayMode) {
    this.title.text = model.title
    this.subtitle.text = model.subtitle

    // Unlike LogoLoadListener, this one also handles failure by bringing the title back and hiding
    // the logo view.
    val listener = object : RequestListener<Drawable> {

        override fun onLoadFailed(
            glideException: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            this@bindToolbar.title.show()
            this@bindToolbar.logoImage.hide()
            // Returning false keeps Glide's default failure handling, such as an error
            // placeholder.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            this@bindToolbar.title.hide()
            this@bindToolbar.logoImage.show()
            // Returning false lets Glide set the drawable into logoImage itself.
            return false
        }

    }
    // Used as an expression, this when must cover every DisplayMode, so adding a mode will not
    // compile until it gets a branch here.
    val logo: Number? = when (displayMode) {
        DisplayMode.AUTO -> model.logo
        DisplayMode.LIGHT -> model.logoLight
        DisplayMode.DARK -> model.logoDark
    }

    // A non-null defaultLogo takes precedence over any resource logo; its visibility change
    // happens later, when Glide calls the listener.
    val logoUrl = model.defaultLogo
    if (logoUrl != null) {
        Glide.with(root.context).load(logoUrl).listener(listener).into(logoImage)
    } else if (logo != null) {

        // The logo is held as a Number, so it is narrowed with toInt to a drawable resource id.
        logoImage.setImageResource(logo.toInt())
        logoImage.show()
        title.hide()
    } else {
        // With no logo at all, the title is shown in its place.
        logoImage.hide()
        title.show()
    }
    // The app bar is shown on all three paths.
    appBar.show()
}

/**
 * A Glide load still in flight from bindToolbar may set its image after this returns and replace
 * the drawable chosen here.
 */
fun OrToolbarBinding.applyDisplayMode(
    model: ToolbarState,
    displayMode: DisplayMode,
    activity: FragmentActivity,
) {
    val ctx = root.context
    val window = activity.window
    // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
    // this flag is set first.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    when (displayMode) {
        DisplayMode.AUTO -> {
            // Each branch builds the same WindowInsetsControllerCompat, so the result does not
            // depend on the SDK level.
            val controller = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    WindowInsetsControllerCompat(window, root)

                else ->
                    WindowInsetsControllerCompat(window, root)
            }
            // Read from a bool resource, so the icon appearance can change with resource
            // qualifiers such as night mode.
            controller.isAppearanceLightStatusBars = (ctx.resources.getBoolean(R.bool.light_status_bar))
            window.setStatusBarColor(ContextCompat.getColor(ctx, R.color.theme_auto_background_color))
            root.setBackgroundColor(ContextCompat.getColor(ctx, R.color.theme_auto_background_color))
            title.setTextColor(ContextCompat.getColor(ctx, R.color.theme_auto_title_text_color))
            subtitle.setTextColor(ContextCompat.getColor(ctx, R.color.theme_auto_secondary_text_color))
            // SRC_IN keeps the icon's shape from its alpha and replaces its colour, so all three
            // buttons share one tint.
            closeButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_auto_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_auto_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_auto_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.drawable_or_toolbar_logo_white_background)
            // This replaces whatever image is showing, including one loaded from logoUrl. A null
            // autoLogo clears it and shows the title instead.
            logoImage.setImageDrawable(model.logo?.let { ContextCompat.getDrawable(root.context, it.toInt()) })
            // When a logo exists, its visibility is not touched here and stays as bindToolbar left
            // it.
            if (model.logo == null) { logoImage.hide(); title.show() }
        }

        DisplayMode.LIGHT -> {
            val controller = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    WindowInsetsControllerCompat(window, root)

                else ->
                    WindowInsetsControllerCompat(window, root)
            }
            // A light appearance gives dark status bar icons, suited to the light background set
            // next.
            controller.isAppearanceLightStatusBars = (true)
            window.setStatusBarColor(ContextCompat.getColor(ctx, R.color.theme_light_background_color))
            root.setBackgroundColor(ContextCompat.getColor(ctx, R.color.theme_light_background_color))
            title.setTextColor(ContextCompat.getColor(ctx, R.color.theme_light_title_text_color))
            subtitle.setTextColor(ContextCompat.getColor(ctx, R.color.theme_light_secondary_text_color))
            closeButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_light_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_light_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_light_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.drawable_or_toolbar_logo_background_light)
            // Same replace-or-fall-back rule as AUTO, but with logoLight.
            logoImage.setImageDrawable(model.logoLight?.let { ContextCompat.getDrawable(root.context, it.toInt()) })
            if (model.logoLight == null) { logoImage.hide(); title.show() }
        }

        DisplayMode.DARK -> {
            val controller = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    WindowInsetsControllerCompat(window, root)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    WindowInsetsControllerCompat(window, root)

                else ->
                    WindowInsetsControllerCompat(window, root)
            }
            // False gives light status bar icons over the dark background.
            controller.isAppearanceLightStatusBars = (false)
            window.setStatusBarColor(ContextCompat.getColor(ctx, R.color.theme_dark_background_color))
            root.setBackgroundColor(ContextCompat.getColor(ctx, R.color.theme_dark_background_color))
            title.setTextColor(ContextCompat.getColor(ctx, R.color.theme_dark_title_text_color))
            subtitle.setTextColor(ContextCompat.getColor(ctx, R.color.theme_dark_secondary_text_color))
            closeButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_dark_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            summaryButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_dark_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            searchButton.setColorFilter(
                ContextCompat.getColor(ctx, R.color.theme_dark_light_footer_background_color),
                PorterDuff.Mode.SRC_IN
            )
            logoImage.setBackgroundResource(R.drawable.drawable_or_toolbar_logo_background_dark)
            // Same rule again with logoDark; a null hides the logo view and shows the title.
            logoImage.setImageDrawable(model.logoDark?.let { ContextCompat.getDrawable(root.context, it.toInt()) })
            if (model.logoDark == null) { logoImage.hide(); title.show() }
        }
    }
}

/**
 * For example, hasSummary true with summaryEnabled false takes the invisible branch; only true and
 * true shows the button.
 */
fun OrToolbarBinding.setSummaryVisible(hasSummary: Boolean, summaryEnabled: Boolean) {
    if (hasSummary && summaryEnabled) {
        summaryButton.show()
    } else {
        summaryButton.invisible()
    }
}

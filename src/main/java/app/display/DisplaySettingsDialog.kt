/*
 * Shows a dialog of reading display settings that is driven by a shared ArticlesViewModel, which
 * must be assigned before the view is created. onCreateView inflates one root layout and binds
 * four section bindings over it. onViewCreated then wires the buttons to the view model and
 * observes its text size, line spacing and display mode values. Each display mode change recolours
 * every section, marks the active mode icon and notifies an audio player activity. The brightness
 * slider writes straight to the activity window, not to the view model.
 */
package app.display

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import app.theme.getModeColor
import app.theme.getModeColorStateList
import app.ui.binding.TextSizeBinding
import app.ui.binding.DisplaySettingsBinding
import app.ui.binding.LineSpacingBinding
import app.ui.binding.ScreenBrightnessBinding
import app.ui.binding.ThemeBinding
import app.view.addMargins
import app.view.applySystemBars
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.hide
import feature.article.viewmodel.ArticlesViewModel

class DisplaySettingsDialog : DialogFragment() {

    /**
     * The section bindings all view the same inflated root, and they stay null until onCreateView
     * runs, which is why every later use goes through a safe call.
     */
    private var rootBinding: DisplaySettingsBinding? = null
    private var themeBinding: ThemeBinding? = null
    private var lineSpacingBinding: LineSpacingBinding? = null
    private var textSizeBinding: TextSizeBinding? = null
    private var screenBrightnessBinding: ScreenBrightnessBinding? = null

    /**
     * Whoever creates the dialog must set this before onViewCreated; otherwise the first observe
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ArticlesViewModel

    /**
     * The same style resource serves as the dialog theme here and as the window animation style in
     * onCreateDialog.
     */
    override fun getTheme(): Int = app.text.R.style.Onereader_DisplaySettingsDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations =
                app.text.R.style.Onereader_DisplaySettingsDialogTheme
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = DisplaySettingsBinding.inflate(inflater, container, false)
        rootBinding = binding

        // Each section binding is bound over the whole root, so it finds its views by id inside
        // the single inflated layout.
        screenBrightnessBinding = ScreenBrightnessBinding.bind(binding.root)

        textSizeBinding = TextSizeBinding.bind(binding.root)

        lineSpacingBinding = LineSpacingBinding.bind(binding.root)

        themeBinding = ThemeBinding.bind(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing is wired if onCreateView did not store a root binding.
        val binding = rootBinding ?: return

        // Side insets become margins on every direct child of the root, while the bottom inset
        // goes only to the brightness section, as padding.
        binding.root.applySystemBars(
            onInsetsApplied = { insets ->
                for (child in binding.root) {
                    child.addMargins(insets.left, insets.right)
                }
                screenBrightnessBinding?.root?.updatePadding(bottom = insets.bottom)
            }
        )

        // The observer only toggles the buttons' enabled state. The buttons change the value
        // directly: minus here, plus through ActionClickListener type 0.
        viewModel.textSizeMultiplier.observe(viewLifecycleOwner, {
            onTextSizeMultiplierChanged(it)
        })

        textSizeBinding?.imageMinus?.setOnClickListener {
            // A null value counts as 1.0, so the first tap gives 0.9. The Float step is widened to
            // Double before subtracting.
            viewModel.textSizeMultiplier.value = (viewModel.textSizeMultiplier.value ?: 1.0) - 0.1f
        }
        textSizeBinding?.imagePlus?.setOnClickListener(ActionClickListener(this, 0))

        viewModel.lineSpacingMultiplier.observe(viewLifecycleOwner, {
            lineSpacingBinding?.apply {
                // The line spacing buttons keep the value between 1.0 and 2.0 and treat null as
                // 1.5; the actual change happens in the view model's click handlers.
                imagePlus.isEnabled = (viewModel.lineSpacingMultiplier.value ?: 1.5) < 2.0
                imageMinus.isEnabled = (viewModel.lineSpacingMultiplier.value ?: 1.5) > 1.0
            }
        })

        lineSpacingBinding?.imagePlus?.setOnClickListener {
            viewModel.onIncrementLineSpacingMultiplierClick()
        }
        lineSpacingBinding?.imageMinus?.setOnClickListener {
            viewModel.onDecrementLineSpacingMultiplierClick()
        }

        // The option to follow the system display mode is hidden below Android 9 (API 28).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            themeBinding?.groupSystemDisplayMode?.hide()
        }

        viewModel.displayMode.observe(
            viewLifecycleOwner,
            { displayMode ->
                if (rootBinding == null || themeBinding == null) return@observe

                themeBinding?.imageSystemDisplayMode?.isActivated = displayMode == DisplayMode.AUTO
                themeBinding?.imageLightDisplayMode?.isActivated = displayMode == DisplayMode.LIGHT
                themeBinding?.imageDarkDisplayMode?.isActivated = displayMode == DisplayMode.DARK

                // Only an activity that implements ORAudioPlayerInteractor is told, with true
                // meaning dark mode.
                if (requireActivity() is ORAudioPlayerInteractor) {
                    (requireActivity() as ORAudioPlayerInteractor).updateAudioPlayerDisplayMode(
                        displayMode == DisplayMode.DARK
                    )
                }

                // Each section follows the same pattern. Backgrounds take getModeColor or
                // getModeColorStateList, and buttons take a per-mode colour resource picked by an
                // exhaustive when over the three modes.
                textSizeBinding?.apply {
                    val textSizeContext = root.context
                    val modeColorStateList =
                        displayMode.getModeColorStateList(textSizeContext)

                    textSizeIcon.imageTintList = modeColorStateList
                    groupBackground.setBackgroundColor(
                        displayMode.getModeColor(textSizeContext)
                    )
                    val textSizeColorRes = when (displayMode) {
                        DisplayMode.AUTO -> R.color.display_settings_brightness_auto
                        DisplayMode.LIGHT -> R.color.display_settings_brightness_light
                        DisplayMode.DARK -> R.color.display_settings_brightness_dark
                    }
                    val textSizeIconColorStateList =
                        ContextCompat.getColorStateList(textSizeContext, textSizeColorRes)
                    imagePlus.imageTintList = textSizeIconColorStateList
                    imageMinus.imageTintList = textSizeIconColorStateList
                }

                lineSpacingBinding?.apply {
                    val lineSpacingContext = root.context

                    val modeColor = displayMode.getModeColor(lineSpacingContext)

                    separator.setBackgroundColor(modeColor)

                    rootZoomLayout.setBackgroundColor(modeColor)

                    val lineSpacingColorRes = when (displayMode) {
                        DisplayMode.AUTO -> R.color.display_settings_zoom_auto
                        DisplayMode.LIGHT -> R.color.display_settings_zoom_light
                        DisplayMode.DARK -> R.color.display_settings_zoom_dark
                    }
                    val zoomIconColorStateList =
                        ContextCompat.getColorStateList(lineSpacingContext, lineSpacingColorRes)
                    imagePlus.imageTintList = zoomIconColorStateList
                    imageMinus.imageTintList = zoomIconColorStateList
                }

                screenBrightnessBinding?.apply {
                    val progressContext = root.context
                    val modeColorStateList = displayMode.getModeColorStateList(progressContext)

                    imageMinus.imageTintList = modeColorStateList
                    imagePlus.imageTintList = modeColorStateList
                    groupBackground.setBackgroundColor(displayMode.getModeColor(progressContext))
                    val color = when (displayMode) {
                        DisplayMode.AUTO -> R.color.display_settings_text_auto
                        DisplayMode.LIGHT -> R.color.display_settings_text_light
                        DisplayMode.DARK -> R.color.display_settings_text_dark
                    }
                    val colorStateList = ContextCompat.getColorStateList(progressContext, color)
                    // The track background and the progress with its thumb use separate per-mode
                    // colour resources, so they stay visually distinct.
                    progress.progressBackgroundTintList = colorStateList
                    val progressColor = when (displayMode) {
                        DisplayMode.AUTO -> R.color.display_settings_progress_auto
                        DisplayMode.LIGHT -> R.color.display_settings_progress_light
                        DisplayMode.DARK -> R.color.display_settings_progress_dark
                    }
                    val progressColorStateList = ContextCompat.getColorStateList(progressContext, progressColor)
                    with(progress) {
                        progressTintList = progressColorStateList
                        thumbTintList = progressColorStateList
                    }
                }

                themeBinding?.apply {
                    val themeContext = root.context

                    val colorId = when (displayMode) {
                        DisplayMode.AUTO -> R.color.display_settings_background_auto
                        DisplayMode.LIGHT -> R.color.display_settings_background_light
                        DisplayMode.DARK -> R.color.display_settings_background_dark
                    }

                    groupBackground.setBackgroundColor(
                        displayMode.getModeColor(themeContext)
                    )
                    // The dialog's content background is tinted with the theme section's per-mode
                    // background resource, not with getModeColor.
                    rootBinding?.contentBackground?.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), colorId)
                    )
                }
            }
        )

        // The mode icons only forward the click to the view model; the displayMode observer above
        // then updates which icon is activated.
        themeBinding?.apply {
            imageDarkDisplayMode.setOnClickListener { viewModel.onDarkDisplayModeClick() }
            imageLightDisplayMode.setOnClickListener { viewModel.onLightDisplayModeClick() }
            imageSystemDisplayMode.setOnClickListener { viewModel.onAutoDisplayModeClick() }
        }

        val progress = screenBrightnessBinding?.progress

        // -1 means no brightness was chosen yet, so start from the system value
        if (viewModel.screenBrightness == -1) {
            // The system setting holds brightness from 0 to 255, the same scale the slider
            // listener divides by.
            progress?.progress = Settings.System.getInt(
                requireContext().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        }

        progress?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The attributes must be assigned back to the window for the new brightness to
                // apply. Every change is applied, whether fromUser is true or not.
                requireActivity().window.attributes = requireActivity().window.attributes.apply {
                    // Maps the slider value to the window's 0 to 1 brightness scale: for example,
                    // 128 / 255 gives about 0.50, and 255 gives 1.0.
                    screenBrightness = progress / 255.toFloat()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Tapping rootLayout closes the dialog.
        binding.rootLayout.setOnClickListener { dismiss() }
    }

    /**
     * The text size buttons stop at half and at twice the normal size; a missing value counts as
     * 1.0.
     */
    private fun onTextSizeMultiplierChanged(textSizeMultiplier: Double?) {
        textSizeBinding?.apply {
            imagePlus.isEnabled = (textSizeMultiplier ?: 1.0) < 2.0
            imageMinus.isEnabled = (textSizeMultiplier ?: 1.0) > 0.5
        }
    }

}

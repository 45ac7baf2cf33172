/*
 * Lets the user preview a theme mode and a font scale, holding both in view-model state until they
 * are saved or dropped on back. The slider writes a scale into fontSizeState, and
 * FontSizeCollector collects it while the activity is started and pushes it back onto the slider.
 * Theme tabs follow ThemeMode.values() order, so a tab position and an enum ordinal are used
 * interchangeably. Pressing back puts the saved theme and scale back into the state before
 * finishing.
 */
package fr.torrolix.midezo.clone.ui.accessibility

import android.app.UiModeManager
import android.os.Build
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import analytics.TrackerManager
import ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import databinding.ActivityAccessibilityBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import onboarding.OnboardingTracker
import app.ui3.AppViewModelFactories
import app.ui3.TabLayoutPopulator
import viewmodels.AppViewModel

class AccessibilityActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    companion object {
        fun intent(context: Context): Intent = Intent(context, AccessibilityActivity::class.java)
    }
    lateinit var binding: ActivityAccessibilityBinding

    /**
     * Built once, on first access, straight from the shared factory with the application in the
     * creation extras, rather than through viewModels().
     */
    val appViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(AppViewModel::class.java, extras)
    }
    val viewModel by viewModels<AccessibilityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccessibilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Collecte de la taille de police tant que l'activité est démarrée
        val blocks: Array<suspend () -> Unit> = arrayOf(
            { viewModel.fontSizeFlow.collect(FontSizeCollector(this@AccessibilityActivity)) }
        )
        // repeatOnLifecycle cancels the collection on stop and restarts it on start; since
        // fontSizeFlow is a StateFlow, each restart replays the current scale to the collector.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                blocks.forEach { block -> launch { block() } }
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        val currentConfig = appViewModel.themeMode.value
        // The tab index matches the ThemeMode ordinal only because populateTabs receives values()
        // in declaration order; onTabSelected and onBackPressed rely on the same mapping.
        binding.themeTabLayout.apply {
            TabLayoutPopulator.populateTabs(
                binding.themeTabLayout,
                this@AccessibilityActivity,
                OnboardingTracker.ThemeMode.values().toList(),
            ) { themeMode -> getString(themeMode.titleRes) }
            // On coche l'onglet qui correspond au thème actuel
            binding.themeTabLayout.getTabAt(currentConfig.ordinal)?.let { tab ->
                selectTab(tab, true)
            }
        }

        // The value is a percentage: 75 to 140 in steps of 5 gives 14 positions, and 120 stands
        // for a scale of 1.2.
        binding.fontSizeSlider.apply {
            stepSize = 5.0f
            valueFrom = 75f
            valueTo = 140f

            // 100 is labelled without a percent sign, while any other value gets one, so 85 shows
            // "85%".
            setLabelFormatter { value ->
                if (value == 100f) value.toInt().toString() else "${value.toInt()}%"
            }

            // Dividing by 100 turns the percentage into the scale held in the state, so 130
            // becomes 1.3, and the state emits it back to FontSizeCollector.
            addOnChangeListener { _, value, _ ->
                val fontScale = value / 100f
                viewModel.fontSizeState.value = fontScale
            }
        }
    }

    /**
     * From API 31 the night mode is set per application through UiModeManager, and below that
     * through AppCompatDelegate; AUTO maps to MODE_NIGHT_AUTO on the former and
     * MODE_NIGHT_FOLLOW_SYSTEM on the latter. The choice only reaches view-model state here, and
     * the apply button persists it.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val selectedItem = OnboardingTracker.ThemeMode.values()[it.position]

            when (selectedItem) {
                OnboardingTracker.ThemeMode.AUTO -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        applicationContext.getSystemService(UiModeManager::class.java)
                            ?.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }

                }
                OnboardingTracker.ThemeMode.DAY -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        applicationContext.getSystemService(UiModeManager::class.java)
                            ?.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }

                OnboardingTracker.ThemeMode.NIGHT -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        applicationContext.getSystemService(UiModeManager::class.java)
                            ?.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
            }


            // Sauvegarde via le ViewModel
            appViewModel.themeModeState.update { selectedItem }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * Both states are reset from OnboardingTracker's saved values, so an unsaved preview is
     * discarded, and the saved theme's tab is reselected before the activity finishes.
     */
    override fun onBackPressed() {
        // On restaure le thème et la taille de police enregistrés
        appViewModel.themeModeState.update { OnboardingTracker.themeMode() }
        viewModel.fontSizeState.value = OnboardingTracker.savedFontScale()
        binding.themeTabLayout.getTabAt(OnboardingTracker.themeMode().ordinal)?.let {
            binding.themeTabLayout.selectTab(it, true)
            super.onBackPressed()
        }
    }

    /**
     * Outside code reads fontSizeFlow, the read-only view, and writes through fontSizeState.
     */
    class AccessibilityViewModel : ViewModel() {
        // Initialisé avec la taille de police enregistrée
        val fontSizeState = MutableStateFlow(OnboardingTracker.savedFontScale())

        val fontSizeFlow = fontSizeState.asStateFlow()
    }
    override fun onResume() {
        super.onResume()
        TrackerManager.instance.onActivityResumed()
    }

}

/*
 * Builds a debug screen as a list. onCreate inflates the layout and attaches a lazily created
 * DebugAdapter. It then fills the adapter with an intent button, an action button, two feature
 * flag panels and an onboarding entry. Taps come back through two callbacks handed to the adapter:
 * intent buttons start the Activity class they carry, and flag toggles write the new value into
 * the matching DebugSettings property. Each flag's starting state is read from DebugSettings when
 * its panel is built, so the panels show the values stored at that moment.
 */
package fr.torrolix.midezo.clone.ui.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.batch.android.debug.BatchDebugActivity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.DebugActivityBinding
import fr.torrolix.midezo.clone.ui.debug.items.DebugAdapter
import fr.torrolix.midezo.clone.ui.debug.logic.DebugButtonEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugFeatureFlagEntity
import fr.torrolix.midezo.clone.ui.debug.logic.DebugIntentButtonEntity
import ui.base.BaseActivity

class DebugActivity : BaseActivity() {

    lateinit var binding: DebugActivityBinding

    private fun onIntentButtonClicked(button: DebugIntentButtonEntity<*>) {
        startActivity(Intent(this, button.activityClass))
    }

    private fun onFeatureFlagClicked(flag: DebugFeatureFlagEntity, enabled: Boolean) {
        // A key with no branch here falls through the when without effect. A flag added to a panel
        // therefore also needs a branch here, or its toggle is never stored.
        when (flag.key) {
            DebugSettings.Flags.ADS_ENABLED -> DebugSettings.adsEnabled = enabled
            DebugSettings.Flags.COMMENTS_ENABLED -> DebugSettings.commentsEnabled = enabled
            DebugSettings.Flags.SIMULATE_PHYSICAL_SUBSCRIPTION -> DebugSettings.simulatePhysicalSubscription = enabled
            DebugSettings.Flags.SHOW_PDF_DOWNLOAD_PROGRESS -> DebugSettings.showPdfDownloadProgress = enabled
            DebugSettings.Flags.KIOSK_FREE_FOR_ALL -> DebugSettings.kioskFreeForAll = enabled
            DebugSettings.Flags.STORIES_ENABLED -> DebugSettings.storiesEnabled = enabled
            DebugSettings.Flags.PROFILE_EDIT_ENABLED -> DebugSettings.profileEditEnabled = enabled
            DebugSettings.Flags.FACEBOOK_ENABLED -> DebugSettings.facebookEnabled = enabled
        }
    }

    /**
     * Built on first use in onCreate; the bound method references tie the adapter's callbacks to
     * this Activity instance.
     */
    val adapter by lazy {
        DebugAdapter(
            onIntentButtonClick = ::onIntentButtonClicked,
            onFeatureClick = ::onFeatureFlagClicked
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The span size lookup is set only when the inflated layout's manager is a
        // GridLayoutManager; otherwise the cast yields null and no lookup is installed.
        binding.debugActivityRecyclerView.adapter = adapter
        (binding.debugActivityRecyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = adapter.buildSpanSize()

        adapter.clear()

        adapter.addIntentButtons(
            DebugIntentButtonEntity(
                title = "Batch",
                activityClass = BatchDebugActivity::class.java,
                icon = R.drawable.ic_notification
            )
        )

        // Its action recreates this Activity, which runs onCreate again and rebuilds every entry
        // from the current DebugSettings values.
        adapter.addActionButtons(
            DebugButtonEntity(
                title = "Réinit.",
                icon = R.drawable.ic_trashcan,
                backgroundColor = R.color.breaking_news,
                action = { recreate() }
            )
        )

        DebugSettings.let { settings ->
            adapter.addFeatureFlagPanel(
                R.string.debug_feature_flag_panel_title,
                DebugFeatureFlagEntity("Commentaires", DebugSettings.Flags.COMMENTS_ENABLED, settings.commentsEnabled),
                DebugFeatureFlagEntity("Stories", DebugSettings.Flags.STORIES_ENABLED, settings.storiesEnabled),
                DebugFeatureFlagEntity("Profile Edit", DebugSettings.Flags.PROFILE_EDIT_ENABLED, settings.profileEditEnabled),
                DebugFeatureFlagEntity("Facebook", DebugSettings.Flags.FACEBOOK_ENABLED, settings.facebookEnabled)
            )
            adapter.addFeatureFlagPanel(
                R.string.debug_dev_shortcuts_panel_title,
                DebugFeatureFlagEntity("Publicités", DebugSettings.Flags.ADS_ENABLED, settings.adsEnabled),
                DebugFeatureFlagEntity("Abo Physique", DebugSettings.Flags.SIMULATE_PHYSICAL_SUBSCRIPTION, settings.simulatePhysicalSubscription),
                DebugFeatureFlagEntity("Progres. PDF", DebugSettings.Flags.SHOW_PDF_DOWNLOAD_PROGRESS, settings.showPdfDownloadProgress),
                DebugFeatureFlagEntity("Kiosk gratuit", DebugSettings.Flags.KIOSK_FREE_FOR_ALL, settings.kioskFreeForAll)
            )
        }

        adapter.addOnboarding()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
         * Activity, such as the Application.
         */
        fun intent(context: Context): Intent = Intent(context, DebugActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
    }

}

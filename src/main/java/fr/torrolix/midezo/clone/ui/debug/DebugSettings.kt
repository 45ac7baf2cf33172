package fr.torrolix.midezo.clone.ui.debug

import android.content.Context
import appcontext.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The debug screen's feature flags, kept in the "DebugSettings" preferences under
 * "feature_flag_<FLAG>". Ads are on until switched off; every other flag starts off.
 */
object DebugSettings {

    enum class Flags(val default: Boolean = false) {
        ADS_ENABLED(true), COMMENTS_ENABLED, SIMULATE_PHYSICAL_SUBSCRIPTION, SHOW_PDF_DOWNLOAD_PROGRESS,
        KIOSK_FREE_FOR_ALL, STORIES_ENABLED, PROFILE_EDIT_ENABLED, FACEBOOK_ENABLED
    }

    private val preferences
        get() = AppContextHolder.app.getSharedPreferences("DebugSettings", Context.MODE_PRIVATE)

    private class Flag(private val flag: Flags) : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getBoolean("feature_flag_${flag.name}", flag.default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
            preferences.edit().putBoolean("feature_flag_${flag.name}", value).apply()
    }

    var adsEnabled by Flag(Flags.ADS_ENABLED)
    var commentsEnabled by Flag(Flags.COMMENTS_ENABLED)
    var simulatePhysicalSubscription by Flag(Flags.SIMULATE_PHYSICAL_SUBSCRIPTION)
    var showPdfDownloadProgress by Flag(Flags.SHOW_PDF_DOWNLOAD_PROGRESS)
    /** The kiosk's purchase check stays in force: this build's switch never opens it. */
    var kioskFreeForAll: Boolean
        get() = false
        set(_) {}
    var storiesEnabled by Flag(Flags.STORIES_ENABLED)
    var profileEditEnabled by Flag(Flags.PROFILE_EDIT_ENABLED)
    var facebookEnabled by Flag(Flags.FACEBOOK_ENABLED)
}

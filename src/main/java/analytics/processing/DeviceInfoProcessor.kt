/*
 * Adds device, OS, locale, network, SDK and app-package properties to every event in a batch.
 * Display size, package info, locale and network name are read once per call, before mapping, and
 * shared by all events. The timestamp is read separately for each event. Every event is rebuilt
 * through its builder.
 */
package analytics.processing

import io.piano.android.analytics.Configuration as AnalyticsConfiguration
import io.piano.android.analytics.DeviceInfoProvider
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.NetworkType
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.PropertyName as EventPropertyKey
import io.piano.android.analytics.model.SendMode
import android.os.Build
import java.util.Locale

/** Adds device info to each event */
class DeviceInfoProcessor(
    private val configuration: AnalyticsConfiguration,
    private val
deviceInfoProvider: DeviceInfoProvider
) : EventProcessor {
    override fun process(events: List<Event>): List<Event> {
        // Resolutions
        val displayMetrics = deviceInfoProvider.displayMetrics
        // Width and height are in pixels, taken from the display metrics at the time process is
        // called.
        val resWidth = displayMetrics.widthPixels
        val resHeight = displayMetrics.heightPixels

        // App
        val packageInfo = deviceInfoProvider.packageInfo
        // Without package info, no app properties are added at all, instead of properties with
        // null values.
        val appProps = packageInfo?.let {
            setOf(
                Property(EventPropertyKey.APP_PACKAGE_NAME, it.packageName),
                Property(EventPropertyKey.APP_VERSION, it.versionName)
            )
        } ?: emptySet()

        val locale = Locale.getDefault()
        val languageCode = locale.language
        val countryCode = locale.country

        // When sendMode is ALWAYS, the network is reported as OFFLINE and the provider is never
        // queried.
        val networkStatusId = if (configuration.sendMode == SendMode.ALWAYS) {
            NetworkType.OFFLINE
        } else {
            deviceInfoProvider.networkType()
        }
        // This when is used as an expression without an else branch, so it must cover every
        // NetworkType value; a new value will not compile until it is given a name here.
        val networkStatusName = when (networkStatusId) {
            NetworkType.GPRS -> "GPRS"
            NetworkType.EDGE -> "EDGE"
            NetworkType.GEN_2G -> "2G"
            NetworkType.GEN_3G -> "3G"
            NetworkType.GEN_3G_PLUS -> "3G+"
            NetworkType.GEN_4G -> "4G"
            NetworkType.GEN_5G -> "5G"
            NetworkType.MOBILE -> "MOBILE"
            NetworkType.WIFI -> "WIFI"
            NetworkType.OFFLINE -> "OFFLINE"
            NetworkType.UNKNOWN -> "UNKNOWN"
        }

        // The timestamp is in whole seconds by integer division; for example, 1700000000999 ms
        // becomes 1700000000.
        return events.map { ev ->
            // Device, locale, network and SDK, with a timestamp per event
            val deviceProps = arrayOf(
                Property(EventPropertyKey.SCREEN_WIDTH, resWidth),
                Property(EventPropertyKey.SCREEN_HEIGHT, resHeight),
                Property(EventPropertyKey.OS_NAME, "android"),
                Property(EventPropertyKey.OS_VERSION, Build.VERSION.RELEASE),
                Property(EventPropertyKey.OS_FULL_NAME, "android " + Build.VERSION.RELEASE),
                Property(EventPropertyKey.DEVICE_MANUFACTURER, Build.MANUFACTURER),
                Property(EventPropertyKey.DEVICE_MODEL, Build.MODEL),
                Property(EventPropertyKey.TIMESTAMP, System.currentTimeMillis() / 1000),
                Property(EventPropertyKey.LANGUAGE, languageCode),
                Property(EventPropertyKey.COUNTRY, countryCode),
                Property(EventPropertyKey.NETWORK_TYPE, networkStatusName),
                Property(EventPropertyKey.SDK_PLATFORM, "android"),
                Property(EventPropertyKey.SDK_VERSION, "3.3.5"),
            )
            // Device properties are added before app properties, and both come after the
            // properties the event already had.
            ev.toBuilder().apply {
                properties.addAll(deviceProps)
                properties.addAll(appProps)
            }.build()
        }
    }
}

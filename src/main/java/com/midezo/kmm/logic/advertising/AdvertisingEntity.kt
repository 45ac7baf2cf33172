package com.midezo.kmm.logic.advertising

import com.midezo.kmm.utils.EnumCompanion
import com.midezo.kmm.utils.SearchableEnum
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * An ad slot: which network serves it and the network's own settings (ad unit, widget ids,
 * partner ids), as the content API sends them.
 */
@Serializable
data class AdvertisingEntity(
    val provider: Provider,
    val params: Map<String, String> = emptyMap(),
) : SerializableType {

    // The Outbrain widget id for the device kind, when the slot names one
    fun widgetId(isTablet: Boolean): String? = params[if (isTablet) "widget_id_tablet" else "widget_id"]

    @Serializable
    enum class Provider(override val value: String) : SearchableEnum {
        GAM("GAM"), OUTBRAIN("OUTBRAIN"), MELSADEX("MELSADEX");

        companion object : EnumCompanion<Provider>
    }
}

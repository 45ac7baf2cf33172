package melsadex.ad

import Wc.q
import android.content.Context
import logging.Loggers
import services.ServiceValue
import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.MelsadexAd
import tv.melsadex.sdk.core.model.Ad_2
import java.util.ArrayList
import java.util.UUID

/**
 * Creates [InReadAd] instances from the stored id, listener and fullscreen listener.
 * The second constructor stores a service value, its json and the service names instead.
 */
class InReadAdFactory : MelsadexAd.c_2.a_2 {

	/**
	 * These are typed as Any because the two constructors store different kinds of values.
	 */
	val id: Any
	val payload: Any
	val extras: Any

	constructor(uuid: UUID, listener: InReadAdBaseListener<*>, fullScreenListener: ScrollToPageTask) {
		id = uuid
		payload = listener
		extras = fullScreenListener
	}

	/**
	 * This works only for instances from the first constructor, because each field is cast back to
	 * that constructor's type. Otherwise it throws ClassCastException.
	 */
	override fun a(context: Context, loggers: Loggers, core: AdCore, ad: Ad_2, assetVersion: String): MelsadexAd = InReadAd(
		context,
		loggers,
		core,
		ad,
		assetVersion,
		id as UUID,
		payload as InReadAdBaseListener<*>,
		extras as ScrollToPageTask
	)

	constructor(value: ServiceValue, json: String, serviceNames: ArrayList<*>) {
		id = value
		payload = json
		extras = q.i0(serviceNames)
	}

}

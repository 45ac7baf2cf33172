/*
 * Adapts several callback and event interfaces in one class. apply turns a Bundle of item fields
 * into a MediaEntry.Item, onResult records a positive result in AppScope, and dispatch notifies a
 * PlaybackListener. The companion holds static helpers: one wraps a builder into Options for a
 * sink, and one joins a list with a suffix.
 */
package common

import android.net.Uri
import android.os.Bundle
import callbacks.ResultCallbacks
import eventsets.Events
import listeners.ListenerEvent
import media.MediaEntry
import media.Options
import media.Strings
import playback.PlaybackListener
import playerevents.PlayerListener
import sinks.OptionsSink
import state.AppScope
import transform.Transforms
import tv.melsadex.android.exoplayer2.r_2

class BundleAdapter() : Transforms.Function, ResultCallbacks.BooleanCallback, ListenerEvent, Events.Event {
  constructor(first: Any?, second: Any?) : this()

  companion object {
    @JvmStatic
    fun submitOptions(builder: Options.Builder, sink: OptionsSink) {
      sink.accept(Options(builder))
    }

    @JvmStatic
    fun checkedGet(bundle: Bundle, bundleName: String, other: String, otherName: String, key: String): Any?
    = bundle.run {
      get(key)
    }

    // Appends the list's string form, such as [a, b], then the suffix, and returns the whole
    // builder contents, including anything already in sb.
    @JvmStatic
    fun <T> appendAndBuild(sb: StringBuilder, list: List<T>, suffix: String) : String
    = sb.append(list).append(suffix).toString()
  }

  /**
   * Reads every field by its MediaEntry.Item key before building. The icon URL must be present or
   * the !! throws, missing ints default to 0, and missing strings stay null. Only the title passes
   * through Strings.normalize.
   */
  override fun apply(input: Any): Any? = with(input as Bundle) {
    val iconUrl = getParcelable<Uri>(MediaEntry.Item.KEY_ICON_URL)!!
    val title = getString(MediaEntry.Item.KEY_TITLE)
    val price = getString(MediaEntry.Item.KEY_PRICE)
    val quantity = getInt(MediaEntry.Item.KEY_QUANTITY, 0)
    val value = getInt(MediaEntry.Item.KEY_VALUE, 0)
    val type = getString(MediaEntry.Item.KEY_TYPE)
    val category = getString(MediaEntry.Item.KEY_CATEGORY)
    MediaEntry.Item(MediaEntry.Item.Builder().apply {
      this.iconUrl = iconUrl
      this.title = Strings.normalize(title)
      this.price = price
      this.quantity = quantity
      this.value = value
      this.type = type
      this.category = category
    })
  }

  /**
   * A false result leaves AppScope.confirmed unchanged, so nothing here ever clears it.
   */
  override fun onResult(result: Boolean) {
    if (result) {
      AppScope.confirmed = true
    }
  }

  /**
   * Casts the listener, so any other listener type throws ClassCastException.
   */
  override fun dispatch(listener: r_2.b_2) {
    (listener as PlaybackListener).notifyChanged()
  }

  override fun invoke(data: Any?) {
    data as PlayerListener
  }
}

/*
 * Hands a ReaderSession to another component by wrapping it in a Binder stored under the key
 * "ReaderSession" in a Bundle. get returns that same object or null.
 */
package com.evdarix.onereader.data.session

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.util.Log

class ReaderSessionBinder(private val readerSession: ReaderSession) : Binder() {

  companion object {

    private const val TAG = "ReaderSessionBinder"

    fun from(readerSession: ReaderSession): Bundle {
      Log.v(TAG, "put $readerSession")
      return Bundle().also {
        it.putBinder("ReaderSession", ReaderSessionBinder(readerSession))
      }
    }

    fun get(intent: Intent): ReaderSession? {
      return try {
        // Missing extras, a missing key or a binder of another type all throw here, and the catch
        // turns each case into null.
        val binder = intent.extras!!.getBinder("ReaderSession") as ReaderSessionBinder
        binder.readerSession.also { Log.v(TAG, "get $it") }
      } catch (t: Throwable) {
        null
      }
    }
  }
}

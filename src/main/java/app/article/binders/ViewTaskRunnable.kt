/*
 * Runnable whose kind picks one of five actions, each casting p1, p2 and p3 to the types it needs,
 * so a wrong argument fails only when run. Kind 0 does SponsorViewHolder's sized image load. Kinds
 * 1 and 2 forward their arguments to static calls. Kind 3 records a non-fatal throwable for the
 * open session. Any other kind stores fetched settings in shared preferences.
 */
package app.article.binders

import android.content.Context
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.H_2
import androidx.fragment.app.Q_2
import androidx.fragment.app.d_2
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity
import installation.x_2
import login.l_2
import org.json.JSONObject

class ViewTaskRunnable(val p1: Any?, val p2: Any?, val p3: Any?, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 ->
        with(p1 as AppCompatImageView) {
          val holder = p3 as SponsorViewHolder
          val vw = holder.binding.imageView.width
          val vh = holder.binding.imageView.height
          loadImage(this, if (vw <= 0 || vh <= 0) null else (p2 as PictureEntity).urlWithDimensions(vw.toFloat(), vh.toFloat()))
        }
      1 ->
        with(p3 as d_2.g_2) {
          val prevState = (p1 as Q_2.c_2).c
          val state = (p2 as Q_2.c_2).c
          H_2.a(prevState, state, o, n)
        }
      2 ->
        com.batch.android.r.a_2.c(
          p1 as com.batch.android.r.a_2,
          p2 as Context,
          p3 as com.batch.android.w0.c_2
        )
      3 ->
        with((p1 as x_2).g) {
          val thread = Thread.currentThread()
          val now = System.currentTimeMillis()
          // Nothing is written when n.e holds true. A null n or e counts as unset, so the write
          // goes ahead.
          if (n?.e?.get() != true) {
            val session = e()
            if (session == null)
              Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
            else {
              // The timestamp is in whole seconds (5250 ms becomes 5), passed along with the map
              // from p3.
              val eventMetadata = g7.c_2(session, now / 1000L, p3 as Map<*, *>)
              val event = m
              val message = "Persisting non-fatal event for session $session"
              if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                Log.v("FirebaseCrashlytics", message, null)
              event.e(p2 as Throwable, thread, "error", eventMetadata, false)
            }
          }
        }
      else -> {
        val id = p1 as String
        val context = p2 as Context
        val preferenceKey = p3 as String
        val settings: JSONObject = l_2.a()
        // Empty settings are neither stored nor timestamped, but l_2.e() runs and l_2.b is reset
        // to false either way.
        if (settings.length() != 0) {
          l_2.d(id, settings)
          context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
            .putString(preferenceKey, settings.toString()).apply()
          l_2.e = System.currentTimeMillis()
        }
        l_2.e()
        l_2.b.set(false)
      }
    }
  }
}

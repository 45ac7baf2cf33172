package drasazo

import android.content.Context
import android.os.PowerManager

internal open class WakeLockProvider {
  /**
   * A partial wake lock keeps the CPU running while the screen may turn off.
   */
  open fun newWakeLock(context: Context, tag: String?): PowerManager.WakeLock {
    return (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
      .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
  }

  /**
   * @return true if PowerManager.WakeLock is required, false if WakeLock is not needed.
   */
  open fun isWakeLockRequired(): Boolean {
    // The base provider asks for a wake lock on every device.
    return true
  }
}

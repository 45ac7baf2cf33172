/*
 * A wake lock provider that ignores the caller's tag and always names the lock "AudioDirectOut".
 * It asks for a lock only on API 23 devices from Huawei.
 */
package drasazo

import android.content.Context
import android.os.Build.MANUFACTURER
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION.SDK_INT
import android.os.PowerManager

internal class HuaweiWakeLockProvider : WakeLockProvider() {
  override fun newWakeLock(context: Context, tag: String?): PowerManager.WakeLock {
    return super.newWakeLock(context, "AudioDirectOut")
  }

  override fun isWakeLockRequired(): Boolean {
    // Kotlin string equality is case-sensitive, so a manufacturer reported as "HUAWEI" gives
    // false.
    return SDK_INT == M && MANUFACTURER == "Huawei"
  }
}

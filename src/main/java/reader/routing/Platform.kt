/*
 * Android actual for the expected Platform; its kind is always ANDROID.
 */
package reader.routing

actual object Platform {
  actual val kind: PlatformKind = PlatformKind.ANDROID
}

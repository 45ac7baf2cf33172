/*
 * Wraps an SDK AdError as a Throwable whose message combines code, message and cause.
 */
package fr.torrolix.midezo.clone.core.ads.gam

import com.google.android.gms.ads.AdError

class GamError(val error: AdError) : Throwable("[${error.code}]${error.message} - ${error.cause}")

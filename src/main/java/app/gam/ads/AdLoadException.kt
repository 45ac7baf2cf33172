/*
 * Turns an AdError into a Throwable; code 3, message "x", no cause gives "[3]x - null".
 */
package app.gam.ads

import com.google.android.gms.ads.AdError

class AdLoadException(error: AdError) :
    Throwable("[${error.code}]${error.message} - ${error.cause}")

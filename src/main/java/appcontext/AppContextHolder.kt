package appcontext

import android.app.Application

/**
 * The running application, set first thing in MainApplication.onCreate.
 */
object AppContextHolder {
    lateinit var app: Application
}
